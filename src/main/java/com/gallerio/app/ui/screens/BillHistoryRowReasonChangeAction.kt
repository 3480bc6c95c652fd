package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

/** Stores the void reason as it is edited. */
internal class BillHistoryRowReasonChangeAction(
    private val voidReasonInput: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Stored untrimmed; only the confirm action trims it.
        voidReasonInput.value = it
    }

}
