/*
 * Removes the issue line at the index fixed at construction, which must still be in range.
 */
package com.gallerio.app.ui.screens

import com.gallerio.app.data.local.IssueLineItem

internal class NewIssueRemoveLineAction(
    private val lineItems: androidx.compose.runtime.snapshots.SnapshotStateList<IssueLineItem>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        lineItems.removeAt(index)
    }
}
