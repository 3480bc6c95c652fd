/*
 * Click handler that clears the view model's KOT-tracking bill selection by passing null.
 */
package com.gallerio.app.ui.screens

import com.gallerio.app.ui.viewmodel.ReportsViewModel

internal class BackToBillsClick(
    private val viewModel: ReportsViewModel
) : Function0<Unit> {
    override operator fun invoke() {
            viewModel.selectBillForKotTracking(null)
        }
}
