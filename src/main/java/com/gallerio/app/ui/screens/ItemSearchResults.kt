/*
 * Fills the search dropdown's lazy list with one row per filtered item, mapping each index to a
 * key and content type through that same list.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

/**
 * Body of the item-search dropdown's `LazyColumn` — builds the rows for [filtered].
 */
internal class ItemSearchResults(
    private val filtered: List<com.gallerio.app.data.local.InventoryItem>,
    private val onSelect: (com.gallerio.app.data.local.InventoryItem) -> Unit,
    private val query: MutableState<String>,
    private val expanded: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val list = filtered
        // One renderer built per call serves every index, because rows differ only by index.
        val row = ItemSearchRow(list, onSelect, query, expanded)
        // A null key makes the list fall back to position-based keys.
        scope.items(
            count = list.size,
            key = if (ItemSearchKey != null) ItemKeyMapper(ItemSearchKey, list) else null,
            contentType = ItemContentTypeMapper(NullContentType, list),
            itemContent = { index -> row(this, index) }
        )
    }
}
