/*
 * The flag is shared Compose state, so setting it true recomposes whatever reads it.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

/** Opens the settle dialog. */
internal class ShowSettleDialog(private val showSettle: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSettle.value = true
    }
}
