/*
 * Writes each edit of the table-name field into the shared name state.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

internal class TableNameChange(
    private val name: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        name.value = it
    }
}
