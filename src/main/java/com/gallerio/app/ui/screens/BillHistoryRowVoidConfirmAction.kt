package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Confirms the void: passes the trimmed reason (or null when blank),
 * then resets the input and closes the dialog.
 */
internal class BillHistoryRowVoidConfirmAction(
    private val onVoid: (String?) -> Unit,
    private val voidReasonInput: MutableState<String>,
    private val showVoidDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A blank or whitespace-only reason becomes null, never an empty string.
        val r = voidReasonInput.value.trim().takeIf { it.isNotEmpty() }
        onVoid(r)
        // Reset after onVoid so the next dialog opens empty.
        voidReasonInput.value = ""
        showVoidDialog.value = false
    }

}
