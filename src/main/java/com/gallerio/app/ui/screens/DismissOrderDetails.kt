/*
 * The flag is shared Compose state, so setting it false recomposes whatever reads it.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

/** Hide the order details. */
internal class DismissOrderDetails(private val showDetails: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showDetails.value = false
    }
}
