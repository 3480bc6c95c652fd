/*
 * Hands a snapshot of the issue lines, the notes and the direction string to the onConfirm
 * callback.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState
import com.gallerio.app.data.local.IssueLineItem

internal class NewIssueConfirmAction(
    private val onConfirm: (List<IssueLineItem>, String?, String) -> Unit,
    private val lineItems: androidx.compose.runtime.snapshots.SnapshotStateList<IssueLineItem>,
    private val notes: MutableState<String>,
    private val direction: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // toList passes a new list, so later edits to lineItems don't reach the callback; blank
        // notes arrive as null.
        onConfirm(
            lineItems.toList(),
            notes.value.takeIf { it.isNotBlank() },
            direction.value,
        )
    }
}
