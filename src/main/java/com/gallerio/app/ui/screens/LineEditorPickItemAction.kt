/*
 * Stores the id of the chosen inventory item in shared state, or null when the selection is
 * cleared.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState
import com.gallerio.app.data.local.InventoryItem

internal class LineEditorPickItemAction(
    private val pickedItemId: MutableState<String?>,
) : (InventoryItem?) -> Unit {
    override fun invoke(it: InventoryItem?) {
        pickedItemId.value = it?.id
    }
}
