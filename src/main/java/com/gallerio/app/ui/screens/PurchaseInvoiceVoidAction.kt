/*
 * Asks the view model to void the invoice captured at construction, passing only its id.
 */
package com.gallerio.app.ui.screens

import com.gallerio.app.data.local.PurchaseInvoice
import com.gallerio.app.ui.viewmodel.PurchaseInvoiceViewModel

internal class PurchaseInvoiceVoidAction(
    private val viewModel: PurchaseInvoiceViewModel,
    private val invoice: PurchaseInvoice,
) : () -> Unit {
    override fun invoke() {
        viewModel.voidInvoice(invoice.id)
    }
}
