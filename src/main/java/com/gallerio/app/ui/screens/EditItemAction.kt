package com.gallerio.app.ui.screens

// Per-row edit callback: marks the item as the one being edited
class EditItemAction(
    private val item: com.gallerio.app.data.local.MenuItem,
    private val editingItem: androidx.compose.runtime.MutableState<com.gallerio.app.data.local.MenuItem?>
) : () -> Unit {
    override fun invoke() {
        // Replaces any item already being edited, so only one is held at a time.
        editingItem.value = item
    }
}
