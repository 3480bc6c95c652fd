package com.gallerio.app.ui.screens

import com.gallerio.app.ui.viewmodel.TableManagementViewModel

/** Send the KOT, handing onBack to the view model as the completion callback. */
internal class SendKotAction(
    private val viewModel: TableManagementViewModel,
    private val onBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // onBack is not called here; only the view model can invoke it.
        viewModel.sendKot(onBack)
    }
}
