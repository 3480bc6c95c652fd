/*
 * Turns the picked inventory item, the typed quantity and the typed unit cost into a new invoice
 * line added to the shared list.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState
import com.gallerio.app.data.local.InventoryItem
import com.gallerio.app.data.local.InvoiceLineItem

internal class NewInvoiceAddLineAction(
    private val inventoryItems: List<InventoryItem>,
    private val lineItems: androidx.compose.runtime.snapshots.SnapshotStateList<InvoiceLineItem>,
    private val pickedItemId: MutableState<String?>,
    private val qty: MutableState<String>,
    private val unitCost: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        val id = pickedItemId.value
        // Returns with no change when no item is picked or when the picked id is not in
        // inventoryItems.
        val item = inventoryItems.firstOrNull { it.id == id } ?: return
        // Text that does not parse counts as 0.0, so a blank quantity adds nothing, while a bad
        // unit cost still adds a line priced at zero.
        val qtyValue = qty.value.toDoubleOrNull() ?: 0.0
        val costValue = unitCost.value.toDoubleOrNull() ?: 0.0
        if (qtyValue > 0) {
            // lineTotal is qty times unitCost, e.g. qty 2.5 at 4.0 gives 10.0. Only qty is cleared
            // afterwards.
            lineItems.add(
                InvoiceLineItem(
                    inventoryItemId = item.id,
                    name = item.name,
                    qty = qtyValue,
                    unit = item.unit,
                    unitCost = costValue,
                    lineTotal = qtyValue * costValue,
                ),
            )
            qty.value = ""
        }
    }
}
