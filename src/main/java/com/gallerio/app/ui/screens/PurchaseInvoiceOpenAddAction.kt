/*
 * Opens the add-invoice form only when suppliers and inventory items both exist; otherwise it sets
 * an error message.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState
import com.gallerio.app.data.local.InventoryItem
import com.gallerio.app.data.local.Supplier

internal class PurchaseInvoiceOpenAddAction(
    private val suppliers: androidx.compose.runtime.State<List<Supplier>>,
    private val errorMessage: MutableState<String?>,
    private val inventoryItems: androidx.compose.runtime.State<List<InventoryItem>>,
    private val showAdd: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Suppliers are checked first, so when both lists are empty only the supplier message
        // shows; success clears any earlier error.
        when {
            suppliers.value.isEmpty() -> errorMessage.value = "Add a supplier first."
            inventoryItems.value.isEmpty() -> errorMessage.value = "Add an inventory item first."
            else -> {
                errorMessage.value = null
                showAdd.value = true
            }
        }
    }
}
