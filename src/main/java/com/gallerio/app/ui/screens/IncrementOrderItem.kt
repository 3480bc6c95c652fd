package com.gallerio.app.ui.screens

import com.gallerio.app.ui.viewmodel.TableManagementViewModel

/** Add one to a line of the order. */
internal class IncrementOrderItem(private val viewModel: TableManagementViewModel) : (String) -> Unit {
    /**
     * The line id is passed to the view model unchanged.
     */
    override fun invoke(it: String) {
        viewModel.incrementItem(it)
    }
}
