/*
 * Hides the void dialog by writing false into the showVoidDialog state it was given.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

/** Closes the void dialog. */
internal class BillHistoryRowDismissAction(
    private val showVoidDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showVoidDialog.value = false
    }

}
