package com.gallerio.app.ui.screens

import com.gallerio.app.ui.viewmodel.TableManagementViewModel

/**
 * Passes the chosen category id to the view model unchanged.
 */
internal class SelectCategoryAction(private val viewModel: TableManagementViewModel) : Function1<String, Unit> {
    override fun invoke(category: String) {
        viewModel.selectCategory(category)
    }
}
