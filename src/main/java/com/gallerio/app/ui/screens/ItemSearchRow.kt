/*
 * Draws one search result as the item's name with its unit in parentheses, full width; a click
 * writes the name into the query, collapses the dropdown, then calls onSelect.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Renders one row (index [index]) of the item-search results.
 */
internal class ItemSearchRow(
    private val items: List<com.gallerio.app.data.local.InventoryItem>,
    private val onSelect: (com.gallerio.app.data.local.InventoryItem) -> Unit,
    private val query: MutableState<String>,
    private val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index stays in range because the caller sets the row count from this same list.
        val item = items[index]
        // Padding is applied after clickable, so the padded area also responds to taps.
        Text(
            text = "${item.name} (${item.unit})",
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = ItemSelectAction(item, onSelect, query, expanded))
                .padding(horizontal = 16.dp, vertical = 10.dp)
        )
    }
}
