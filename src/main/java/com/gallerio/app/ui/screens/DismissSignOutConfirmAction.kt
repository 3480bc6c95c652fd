/*
 * Dismiss action that only hides the sign-out confirmation by setting its flag to false.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

internal class DismissSignOutConfirmAction(
    private val showSignOutConfirm: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        showSignOutConfirm.value = false
    }
}
