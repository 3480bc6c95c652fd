/*
 * Returns a callback for an edit result: a non-null error is stored in errorMessage, while null
 * clears both editing and errorMessage.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState
import com.gallerio.app.data.local.Employee

private fun EditEmployeeResultHandler(
    errorMessage: MutableState<String?>,
    editing: MutableState<Employee?>,
) = { error: String? ->
    if (error != null) {
        errorMessage.value = error
    } else {
        editing.value = null
        errorMessage.value = null
    }
}
