/*
 * Reads the name state when clicked, so the confirm callback gets the latest edit.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

internal class TableNameConfirm(
    private val onConfirm: (String) -> Unit,
    private val name: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        onConfirm(name.value)
    }
}
