package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

import com.gallerio.app.data.local.TableOrder
import com.gallerio.app.ui.viewmodel.TableManagementViewModel

/**
 * Same as ClearTableAction but completes through ClearWithoutBillAndBack, which does the same steps.
 */
internal class ClearWithoutBillAction(
    private val viewModel: TableManagementViewModel,
    private val order: TableOrder,
    private val onBack: () -> Unit,
    private val showSettle: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        viewModel.clearTable(order.id, ClearWithoutBillAndBack(onBack, showSettle))
    }
}
