/*
 * Callback that asks the view model for a customer copy of one order, identified only by its id.
 */
package com.gallerio.app.ui.screens

import com.gallerio.app.data.local.TableOrder
import com.gallerio.app.ui.viewmodel.TableManagementViewModel

internal class RequestCustomerCopyAction(private val viewModel: TableManagementViewModel, private val order: TableOrder) :
    Function0<Unit> {
    override fun invoke() {
        viewModel.requestCustomerCopy(order.id)
    }
}
