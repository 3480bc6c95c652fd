package com.gallerio.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.gallerio.app.data.local.InventoryItem
import kotlin.jvm.internal.Lambda

class ReportsItemsClosingStock12(private val items: List<*>) : Lambda<Unit>(4) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // A mismatched element throws ClassCastException when its row is composed, not at
        // construction.
        val i = items[index] as InventoryItem
        ClosingStockRow(i)
    }
}
