package com.gallerio.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.gallerio.app.data.local.TableOrderItem

private class OrderItemsContent(
    private val items: List<TableOrderItem>,
    private val currencySymbol: String,
    private val onIncrement: (String) -> Unit,
    private val onDecrement: (String) -> Unit,
    private val splitMode: Boolean,
    private val selectedItemIds: Set<String>,
    private val onToggleSelect: (String) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index comes from the lazy list and must lie within items.
        val item = items[index]
        OrderLineCard(
            item = item,
            currencySymbol = currencySymbol,
            onIncrement = remember(onIncrement, item) { { onIncrement(item.id) } },
            onDecrement = remember(onDecrement, item) { { onDecrement(item.id) } },
            splitMode = splitMode,
            selected = selectedItemIds.contains(item.id),
            onToggleSelect = remember(onToggleSelect, item) { { onToggleSelect(item.id) } }
        )
    }
}
