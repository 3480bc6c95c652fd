package com.gallerio.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.gallerio.app.data.local.Bill
import com.gallerio.app.ui.viewmodel.ReportsViewModel
import kotlin.jvm.internal.Lambda

class ReportsItemsBill16(private val items: List<*>, private val viewModel: ReportsViewModel) : Lambda<Unit>(4) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        val b = items[index] as Bill
        // A new click handler is built each time this row composes, capturing this bill and the
        // shared view model.
        BillPickerRow(b, BillPickerClick(viewModel, b))
    }
}
