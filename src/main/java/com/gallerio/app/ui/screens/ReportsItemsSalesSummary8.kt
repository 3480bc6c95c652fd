package com.gallerio.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.gallerio.app.data.local.ItemSalesSummary
import kotlin.jvm.internal.Lambda

class ReportsItemsSalesSummary8(private val items: List<*>) : Lambda<Unit>(4) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // Every element must be an ItemSalesSummary; any other element throws ClassCastException
        // when its row is composed.
        val s = items[index] as ItemSalesSummary
        ItemSalesRow(s)
    }
}
