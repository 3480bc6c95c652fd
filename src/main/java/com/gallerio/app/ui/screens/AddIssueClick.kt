/*
 * Gates the add-issue dialog on inventory: with no items it sets an error and leaves the dialog
 * shut, otherwise it clears any error and opens it.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.gallerio.app.data.local.InventoryItem

/**
 * Opens the Add-issue dialog, or explains why it cannot.
 */
internal class AddIssueClick(
    private val inventoryItems: State<List<InventoryItem>>,
    private val errorMessage: MutableState<String?>,
    private val showAdd: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (inventoryItems.value.isEmpty()) {
            errorMessage.value = "Add an inventory item first."
        } else {
            // Clears any earlier message before opening.
            errorMessage.value = null
            showAdd.value = true
        }
    }
}
