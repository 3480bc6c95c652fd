package com.gallerio.app.ui.screens

import com.gallerio.app.ui.viewmodel.TableManagementViewModel

/**
 * Passes the chosen category name to the view model unchanged.
 */
private class CategorySelectorReference(private val viewModel: TableManagementViewModel) : Function1<String, Unit> {
    override fun invoke(category: String) {
        viewModel.selectCategory(category)
    }
}
