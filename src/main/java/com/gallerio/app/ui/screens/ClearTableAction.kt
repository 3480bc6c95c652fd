/*
 * Wraps clearing the given order's table in a no-argument callback that the UI can take.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

import com.gallerio.app.data.local.TableOrder
import com.gallerio.app.ui.viewmodel.TableManagementViewModel

/** Clear the table; then hide settle and go back. */
internal class ClearTableAction(
    private val viewModel: TableManagementViewModel,
    private val order: TableOrder,
    private val onBack: () -> Unit,
    private val showSettle: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // ClearTableAndBack goes to the view model as its completion callback, which hides settle
        // and goes back.
        viewModel.clearTable(order.id, ClearTableAndBack(onBack, showSettle))
    }
}
