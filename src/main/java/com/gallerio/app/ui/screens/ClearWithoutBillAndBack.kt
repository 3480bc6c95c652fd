/*
 * Completion callback that closes the settle dialog first, then navigates back through onBack.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

internal class ClearWithoutBillAndBack(
    private val onBack: () -> Unit,
    private val showSettle: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSettle.value = false
        onBack()
    }
}
