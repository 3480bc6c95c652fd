/*
 * Opens the void dialog by writing true into the showVoidDialog state it was given.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

/** Opens the void dialog. */
internal class BillHistoryRowShowDialogAction(
    private val showVoidDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showVoidDialog.value = true
    }

}
