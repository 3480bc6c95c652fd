package com.gallerio.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.gallerio.app.data.local.KotTicket
import kotlin.jvm.internal.Lambda

class ReportsItemsKotTicket20(private val items: List<*>) : Lambda<Unit>(4) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // Any element that is not a KotTicket throws ClassCastException when its row is composed.
        val t = items[index] as KotTicket
        KotTicketRow(t)
    }
}
