/*
 * Callback that adds one menu item to one table order, passing the order's id and the item to the
 * view model.
 */
package com.gallerio.app.ui.screens

import com.gallerio.app.data.local.MenuItem
import com.gallerio.app.data.local.TableOrder
import com.gallerio.app.ui.viewmodel.TableManagementViewModel

internal class AddMenuItemAction(
    private val viewModel: TableManagementViewModel,
    private val order: TableOrder,
    private val menuItem: MenuItem
) : Function0<Unit> {
    override fun invoke() {
        viewModel.addItem(order.id, menuItem)
    }
}
