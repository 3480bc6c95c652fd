package com.gallerio.app.ui.screens

import com.gallerio.app.ui.viewmodel.TableManagementViewModel

/** Subtract one from a line of the order. */
internal class DecrementOrderItem(private val viewModel: TableManagementViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        // No lower bound on the quantity is checked here.
        viewModel.decrementItem(it)
    }
}
