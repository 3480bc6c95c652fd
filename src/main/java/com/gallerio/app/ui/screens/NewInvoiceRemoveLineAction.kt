/*
 * Removes the invoice line at the index captured at construction, so that index must still be in
 * range.
 */
package com.gallerio.app.ui.screens

import com.gallerio.app.data.local.InvoiceLineItem

internal class NewInvoiceRemoveLineAction(
    private val lineItems: androidx.compose.runtime.snapshots.SnapshotStateList<InvoiceLineItem>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        lineItems.removeAt(index)
    }
}
