/*
 * The flag is shared Compose state, so setting it true recomposes whatever reads it.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

/** Open the add-table dialog. */
internal class ShowAddTableDialog(private val showAddTable: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showAddTable.value = true
    }
}
