package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

/** After clear, hide settle and leave screen. */
internal class ClearTableAndBack(
    private val onBack: () -> Unit,
    private val showSettle: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The flag is reset before onBack, so it is already false after navigation.
        showSettle.value = false
        onBack()
    }
}
