/*
 * Builds the invoice text line by line (header, supplier block, item rows, total) and passes the
 * list to SimplePdfBuilder with a sanitized file name.
 */
package com.gallerio.app.data.export

import android.content.Context

import com.gallerio.app.data.local.PurchaseInvoice
import com.gallerio.app.data.local.Settings
import com.gallerio.app.data.local.Supplier

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Renders a purchase invoice to a PDF using [SimplePdfBuilder].
 */
object InvoicePdfBuilder {

    fun build(context: Context, settings: Settings?, invoice: PurchaseInvoice, supplier: Supplier): File {
        val dateFmt = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        // Falls back to ₹ when settings or its currencySymbol is null.
        val cur = settings?.currencySymbol ?: "₹"
        val lines = mutableListOf<String>()

        lines += settings?.businessName ?: "Purchase Invoice"
        lines += ""
        lines += "Invoice: ${invoice.invoiceNo}"
        lines += "Date: ${dateFmt.format(Date(invoice.invoiceDate))}"
        // Any purchaseType other than "CASH" is shown as a credit purchase with its due date.
        lines += if (invoice.purchaseType == "CASH") {
            "Type: Cash purchase"
        } else {
            "Type: Credit purchase (due ${dateFmt.format(Date(invoice.dueDate))})"
        }
        if (invoice.status == "VOID") lines += "Status: VOID"
        lines += ""
        lines += "Supplier: ${supplier.name}"
        // Optional supplier fields are skipped when they are null or blank.
        supplier.phone?.takeIf { it.isNotBlank() }?.let { lines += "Phone: $it" }
        supplier.address?.takeIf { it.isNotBlank() }?.let { lines += "Address: $it" }
        supplier.gstin?.takeIf { it.isNotBlank() }?.let { lines += "GSTIN: $it" }
        lines += ""
        lines += "Items"
        lines += "-".repeat(60)
        // Amounts use two decimals in the default locale and are printed as stored, not
        // recomputed. For example, Rice, 2, kg, 45.5, 91.0 gives "Rice  2 kg x ₹45.50 = ₹91.00".
        invoice.items.forEach { item ->
            lines += "${item.name}  ${item.qty} ${item.unit} x $cur${"%.2f".format(item.unitCost)} = $cur${"%.2f".format(item.lineTotal)}"
        }
        lines += "-".repeat(60)
        lines += "Total: $cur${"%.2f".format(invoice.totalAmount)}"

        // Uses the id when invoiceNo is blank, then replaces every character other than letters,
        // digits, dot, underscore and hyphen. For example, "INV/24 01" becomes
        // invoice_INV_24_01.pdf.
        val fileName = "invoice_${invoice.invoiceNo.ifBlank { invoice.id }}.pdf"
            .replace(Regex("[^A-Za-z0-9._-]"), "_")
        return SimplePdfBuilder.build(context, fileName, "Purchase Invoice", lines)
    }
}
