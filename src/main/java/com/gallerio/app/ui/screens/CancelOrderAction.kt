/*
 * Wraps cancelling the given order in a no-argument callback that a Compose button can take
 * directly.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

import com.gallerio.app.data.local.TableOrder
import com.gallerio.app.ui.viewmodel.TableManagementViewModel

/** Cancel the whole order; then hide the confirm and go back. */
internal class CancelOrderAction(
    private val viewModel: TableManagementViewModel,
    private val order: TableOrder,
    private val onBack: () -> Unit,
    private val showCancelConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The view model gets CancelOrderAndBack as its completion callback, so the confirm hides
        // and the screen goes back through it.
        viewModel.cancelOrder(order.id, CancelOrderAndBack(onBack, showCancelConfirm))
    }
}
