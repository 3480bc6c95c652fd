/*
 * Confirm action for regenerating the LAN server token: hides the confirmation, then asks the view
 * model for a new token.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState
import com.gallerio.app.ui.viewmodel.LanServerViewModel

internal class RegenerateTokenAction(
    private val lanServerViewModel: LanServerViewModel,
    private val showRegenerateTokenConfirm: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        showRegenerateTokenConfirm.value = false
        lanServerViewModel.regenerateToken()
    }
}
