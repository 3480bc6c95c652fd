package com.gallerio.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.gallerio.app.ui.viewmodel.DailySales
import kotlin.jvm.internal.Lambda

class ReportsItemsDailySales4(private val items: List<*>) : Lambda<Unit>(4) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // A non-DailySales element throws ClassCastException only when its row composes, not
        // earlier.
        val s = items[index] as DailySales
        DailySalesRow(s)
    }
}
