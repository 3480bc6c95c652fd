/*
 * Returns a purchase invoice's id as Any, from one stateless function object.
 */
package com.gallerio.app.ui.screens

import com.gallerio.app.data.local.PurchaseInvoice

internal object PurchaseInvoiceIdSelector : (PurchaseInvoice) -> Any {
    override operator fun invoke(invoice: PurchaseInvoice) = invoice.id
}
