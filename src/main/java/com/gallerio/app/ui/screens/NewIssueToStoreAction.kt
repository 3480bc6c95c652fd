/*
 * Sets the shared issue direction string to the fixed value TO_STORE.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

internal class NewIssueToStoreAction(
    private val direction: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        direction.value = "TO_STORE"
    }
}
