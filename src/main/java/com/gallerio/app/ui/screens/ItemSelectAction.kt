package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

/** Selects an inventory item: fills the search field and closes the results. */
internal class ItemSelectAction(
    private val item: com.gallerio.app.data.local.InventoryItem,
    private val onSelect: (com.gallerio.app.data.local.InventoryItem) -> Unit,
    private val queryState: MutableState<String>,
    private val expandedState: MutableState<Boolean>
) : () -> Unit {
    /**
     * The query and dropdown state are updated before onSelect runs, so the callback sees the
     * dropdown already closed.
     */
    override fun invoke() {
        queryState.value = item.name
        expandedState.value = false
        onSelect(item)
    }
}
