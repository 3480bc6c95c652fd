/*
 * Returns a callback that clears the employee held in removing by setting it to null.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState
import com.gallerio.app.data.local.Employee

private fun CancelRemoveAction(
    removing: MutableState<Employee?>,
) = { removing.value = null }
