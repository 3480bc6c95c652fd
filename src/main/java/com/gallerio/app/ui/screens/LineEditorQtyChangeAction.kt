/*
 * Copies each edit of the quantity text into shared state as typed, with no parsing or checks.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

internal class LineEditorQtyChangeAction(
    private val qty: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        qty.value = it
    }
}
