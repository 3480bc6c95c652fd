/*
 * The flag is shared Compose state, so setting it true recomposes every reader of it.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

/** Opens the split target dialog. */
internal class ShowSplitTargetDialog(private val showSplitTargetDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSplitTargetDialog.value = true
    }
}
