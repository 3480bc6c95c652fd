/*
 * Builds a PDF for the invoice from its supplier and the current settings, then hands the file to
 * FileShare with the PDF MIME type.
 */
package com.gallerio.app.ui.screens

import android.content.Context
import com.gallerio.app.data.export.FileShare
import com.gallerio.app.data.export.InvoicePdfBuilder
import com.gallerio.app.data.local.PurchaseInvoice
import com.gallerio.app.data.local.Settings
import com.gallerio.app.data.local.Supplier

internal class PurchaseInvoiceShareAction(
    private val supplier: Supplier?,
    private val context: Context,
    private val invoice: PurchaseInvoice,
    private val settings: androidx.compose.runtime.State<Settings?>,
) : () -> Unit {
    override fun invoke() {
        // With no supplier nothing is built or shared; settings may still be null and is passed
        // through unchanged.
        val s = supplier ?: return
        val file = InvoicePdfBuilder.build(
            context = context,
            settings = settings.value,
            invoice = invoice,
            supplier = s,
        )
        FileShare.share(context, file, "application/pdf", "Share invoice")
    }
}
