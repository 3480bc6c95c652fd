/*
 * Invoking it hides the billing search by setting the caller's shared flag to false.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

private class HideBillingSearch(
    private val showBillingSearch: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showBillingSearch.value = false
    }
}
