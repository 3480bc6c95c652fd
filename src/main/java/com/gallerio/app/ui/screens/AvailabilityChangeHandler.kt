package com.gallerio.app.ui.screens

import com.gallerio.app.ui.viewmodel.MenuManagementViewModel

// Per-row availability callback: forwards the switch state to the view model
class AvailabilityChangeHandler(
    private val viewModel: MenuManagementViewModel,
    private val item: com.gallerio.app.data.local.MenuItem
) : (Boolean) -> Unit {
    /**
     * The new switch state is passed through as is; the item is never read here.
     */
    override fun invoke(isAvailable: Boolean) {
        viewModel.setItemAvailability(item, isAvailable)
    }
}
