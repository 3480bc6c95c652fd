package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

/** Hide cancel confirm and leave the order screen. */
internal class CancelOrderAndBack(
    private val onBack: () -> Unit,
    private val showCancelConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The flag is reset before onBack, so it is already false after navigation.
        showCancelConfirm.value = false
        onBack()
    }
}
