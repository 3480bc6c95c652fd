/*
 * Confirm action for signing out: hides the confirmation flag, then runs the supplied sign-out
 * callback.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

internal class SignOutConfirmAction(
    private val onSignOut: () -> Unit,
    private val showSignOutConfirm: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        showSignOutConfirm.value = false
        onSignOut()
    }
}
