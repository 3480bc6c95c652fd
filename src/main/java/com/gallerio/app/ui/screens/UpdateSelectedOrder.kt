package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

import com.gallerio.app.data.local.TableOrder

/** Replace the selected order with the one handed back. */
internal class UpdateSelectedOrder(private val selectedOrder: MutableState<TableOrder?>) : (TableOrder) -> Unit {
    override fun invoke(newOrder: TableOrder) {
        // The new order replaces the old one whole; nothing is merged.
        selectedOrder.value = newOrder
    }
}
