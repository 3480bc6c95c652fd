/*
 * Returns a callback: a non-null error is stored in errorMessage, while null sets showAdd to false
 * and clears errorMessage.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

private fun AddEmployeeResultHandler(
    errorMessage: MutableState<String?>,
    showAdd: MutableState<Boolean>,
) = { error: String? ->
    if (error != null) {
        errorMessage.value = error
    } else {
        showAdd.value = false
        errorMessage.value = null
    }
}
