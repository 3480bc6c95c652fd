/*
 * Fills the menu list with one lazy row per menu item: invoke takes the current list, wraps it in
 * a MenuItemContent, and registers the rows keyed by item id through ItemKeySelector.
 */
package com.gallerio.app.ui.screens

import com.gallerio.app.data.local.MenuItem
import com.gallerio.app.ui.viewmodel.MenuManagementViewModel

// Stable key for each menu row
private val MenuItemKey: (MenuItem) -> Any = { it.id }

// Fills the menu LazyColumn with one row per menu item
class LazyMenuItemsBuilder(
    private val itemsState: androidx.compose.runtime.State<List<com.gallerio.app.data.local.MenuItem>>,
    private val currencySymbol: androidx.compose.runtime.State<String>,
    private val viewModel: MenuManagementViewModel,
    private val editingItem: androidx.compose.runtime.MutableState<com.gallerio.app.data.local.MenuItem?>
) : (androidx.compose.foundation.lazy.LazyListScope) -> Unit {
    override fun invoke(scope: androidx.compose.foundation.lazy.LazyListScope) {
        // The list is read once, so count, keys, content types and row content all index the same
        // snapshot; with three items, indices 0 to 2 exist and index 1 is keyed by items[1].id.
        val items = itemsState.value
        val content = MenuItemContent(items, currencySymbol, viewModel, editingItem)
        scope.items(
            count = items.size,
            key = ItemKeySelector(MenuItemKey, items),
            contentType = ItemContentTypeSelector(NullContentType, items),
            itemContent = { index -> content.invoke(this, index) }
        )
    }
}
