/*
 * Adds an issue line for the picked inventory item with the parsed quantity; it works like the
 * invoice version but carries no cost.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState
import com.gallerio.app.data.local.InventoryItem
import com.gallerio.app.data.local.IssueLineItem

internal class NewIssueAddLineAction(
    private val inventoryItems: List<InventoryItem>,
    private val lineItems: androidx.compose.runtime.snapshots.SnapshotStateList<IssueLineItem>,
    private val pickedItemId: MutableState<String?>,
    private val qty: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        val id = pickedItemId.value
        val item = inventoryItems.firstOrNull { it.id == id } ?: return
        // Text that does not parse becomes 0.0 and fails the positive check, so nothing is added
        // and the typed text stays.
        val qtyValue = qty.value.toDoubleOrNull() ?: 0.0
        if (qtyValue > 0) {
            lineItems.add(
                IssueLineItem(
                    inventoryItemId = item.id,
                    name = item.name,
                    qty = qtyValue,
                    unit = item.unit,
                ),
            )
            // Only qty is cleared, so the item stays picked and another quantity can follow.
            qty.value = ""
        }
    }
}
