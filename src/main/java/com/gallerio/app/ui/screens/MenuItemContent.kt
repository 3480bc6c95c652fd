/*
 * Draws one menu row per index with the current currency symbol and callbacks bound to that row's
 * item, followed by a divider.
 */
package com.gallerio.app.ui.screens

import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable

import com.gallerio.app.ui.viewmodel.MenuManagementViewModel

// Per-row content for the menu LazyColumn: the item row followed by a divider
class MenuItemContent(
    private val items: List<com.gallerio.app.data.local.MenuItem>,
    private val currencySymbol: androidx.compose.runtime.State<String>,
    private val viewModel: MenuManagementViewModel,
    private val editingItem: androidx.compose.runtime.MutableState<com.gallerio.app.data.local.MenuItem?>
) {
    @Composable
    fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        // The index must be within the list; LazyMenuItemsBuilder passes this list and uses its
        // size as the row count.
        val item = items[index]
        MenuItemRow(
            item = item,
            currencySymbol = currencySymbol.value,
            onToggleAvailability = AvailabilityChangeHandler(viewModel, item),
            onEdit = EditItemAction(item, editingItem)
        )
        Divider()
    }
}
