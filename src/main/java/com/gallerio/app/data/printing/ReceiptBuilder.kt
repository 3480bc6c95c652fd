/*
 * Builds complete ESC/POS byte streams for kitchen order tickets, settled bills, unsettled
 * customer copies and a test page, plus a plain-text preview of a bill that has not been saved
 * yet. Each builder writes into its own fresh ByteArrayOutputStream, or a StringBuilder for
 * previews, and no state is shared between calls. Printed jobs start with EscPos.INIT and end with
 * EscPos.feedLines(6) then EscPos.CUT. The bill, customer-copy and preview entry points read
 * Settings.billPrintFormat, and only the value 2 picks the second layout. Alignment and emphasis
 * are switched on and off around each block, so the order of the writes decides how every line
 * prints.
 */
package com.gallerio.app.data.printing

import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.Settings
import com.gallerio.app.data.repository.BillLineInput
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats tickets and bills into ESC/POS byte arrays for thermal printers.
 *
 * Two print layouts exist, selected by [com.gallerio.app.data.local.Settings.billPrintFormat]:
 *  - [buildBillFormat2] — Freedom-style (centered header, CASHIER/ORDER TYPE two-col block,
 *    Price/Amt columns, Sub Total + Taxes/Total Tax).
 *  - [buildBillFormat1] — classic List-view (LEFT details block, `#` / Item / Qty / Rate /
 *    Disc / Amt columns).
 */
object ReceiptBuilder {

    // ---------- Kitchen order ticket ----------

    fun buildKot(
        refLabel: String,
        kotNumber: Int,
        employeeName: String?,
        lines: List<BillLineInput>,
        paperWidthMm: Int = 58,
        cancelled: Boolean = false,
        reason: String? = null
    ): ByteArray {
        // The width comes from the paperWidthMm parameter, not from Settings, so a caller that
        // omits it gets the 58 layout whatever the configured paper is.
        val width = widthFor(paperWidthMm)
        val out = ByteArrayOutputStream()
        // INIT is written before any mode command, and every later mode change is an explicit
        // on/off pair.
        out.write(EscPos.INIT)
        out.write(EscPos.ALIGN_CENTER)
        // Bold switched on here stays on through the title, the KOT number line and the cancel
        // banner, and is turned off only before the timestamp.
        out.write(EscPos.BOLD_ON)
        out.write(EscPos.DOUBLE_HEIGHT_ON)
        // Only the title is double height; the KOT number line below it is bold at normal height.
        out.ln(if (cancelled) "KOT - CANCELLED" else "KOT")
        out.write(EscPos.DOUBLE_HEIGHT_OFF)
        // twoCol places the KOT number and refLabel on one line, sized to the computed width.
        out.ln(twoCol("KOT #$kotNumber", refLabel, width))
        if (cancelled) out.ln("*** CANCEL THESE ITEMS ***")
        out.write(EscPos.BOLD_OFF)
        out.ln(timestamp())
        // A null or blank employee name prints no line at all.
        if (!employeeName.isNullOrBlank()) out.ln(employeeName)
        out.write(EscPos.ALIGN_LEFT)
        out.ruleLine(width)
        out.write(EscPos.DOUBLE_HEIGHT_ON)
        // Each item prints as quantity, " x " and name, in the list's order, for example "2 x
        // Tea". Kitchen tickets carry no prices or discounts.
        for (l in lines) out.ln("${l.quantity} x ${l.itemName}")
        out.write(EscPos.DOUBLE_HEIGHT_OFF)
        out.ruleLine(width)
        // The reason prints only on a cancelled ticket and only when it is non-blank; a reason
        // passed with cancelled = false is ignored.
        if (cancelled && !reason.isNullOrBlank()) {
            out.ln("Reason: $reason")
            out.ruleLine(width)
        }
        // The feed lines are written before CUT so the cut comes after the printed content.
        out.write(EscPos.feedLines(6))
        out.write(EscPos.CUT)
        return out.toByteArray()
    }

    // ---------- Customer bill ----------

    /**
     * Dispatches to the layout selected in Settings (2 = Freedom-style, otherwise classic List view).
     * [employeeName] drives the CASHIER line of the Format 2 header;
     * [buildBillFormat1] does not use it.
     */
    fun buildBill(
        settings: Settings,
        bill: Bill,
        lines: List<BillLineInput>,
        employeeName: String? = null
    ): ByteArray =
        if (settings.billPrintFormat == 2) buildBillFormat2(settings, bill, lines, employeeName)
        else buildBillFormat1(settings, bill, lines)

    /** Classic List-view bill — left-aligned DETAILS block, `#` / Item / Qty / Rate / Disc / Amt columns. */
    private fun buildBillFormat1(
        settings: Settings,
        bill: Bill,
        lines: List<BillLineInput>
    ): ByteArray {
        // Every amount below is prefixed with this symbol as returned by printSafeCurrency, not
        // the raw Settings value.
        val currency = printSafeCurrency(settings.currencySymbol)
        val width = widthFor(settings.paperWidthMm)
        // cols decides the tableRow column layout, including whether Disc gets its own column
        // (cols.disc).
        val cols = colsFor(width)
        val out = ByteArrayOutputStream()

        out.write(EscPos.INIT)
        // Header — centered.
        out.write(EscPos.ALIGN_CENTER)
        out.write(EscPos.BIG_BOLD_ON)
        // The business name prints even when blank, because it has no blank check like the
        // optional lines below.
        out.ln(settings.businessName)
        out.write(EscPos.BIG_BOLD_OFF)
        // The address is split on line breaks. Blank lines are dropped, each kept line is trimmed,
        // and a null address prints nothing.
        settings.address?.lines()?.forEach { if (it.isNotBlank()) out.ln(it.trim()) }
        if (!settings.phone.isNullOrBlank()) out.ln("Ph: ${settings.phone}")
        if (!settings.gstin.isNullOrBlank()) out.ln("GSTIN: ${settings.gstin}")
        if (!settings.fssai.isNullOrBlank()) out.ln("FSSAI: ${settings.fssai}")

        // DETAILS block — left aligned, label:value rows (no borders).
        out.write(EscPos.ALIGN_LEFT)
        out.ruleLine(width)
        // Date and time come from bill.createdAt, not the clock, so a reprint shows when the bill
        // was created. Locale.getDefault() controls month and AM/PM text.
        out.ln(twoCol("Bill No: #${bill.billNumber}",
            SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                .format(Date(bill.createdAt)), width))
        val timeStr = SimpleDateFormat("hh:mm a", Locale.getDefault())
            .format(Date(bill.createdAt))
        // The order type fills the right column only when present; otherwise the time line stands
        // alone.
        if (!bill.orderType.isNullOrBlank()) {
            out.ln(twoCol("Time: $timeStr", bill.orderType, width))
        } else {
            out.ln("Time: $timeStr")
        }
        out.ruleLine(width)

        // Two-line mode prints no column header.
        if (!settings.twoLinePrintEnabled) {
            out.write(EscPos.BOLD_ON)
            out.ln(tableRow(cols, "#", "Item", "Qty", "Rate", "Disc", "Amt"))
            out.write(EscPos.BOLD_OFF)
        }
        out.ruleLine(width)

        // Serial numbers start at 1 and follow the order of lines.
        for ((idx, l) in lines.withIndex()) {
            val n = (idx + 1).toString()
            if (settings.twoLinePrintEnabled) {
                // In two-line mode the serial is folded into the name, for example "3. Tea", and
                // twoLineItemRows lays out the figures.
                for (row in twoLineItemRows(width, "$n. ${l.itemName}", l.quantity, l.unitPrice, l.discountPercent, l.lineTotal))
                    out.ln(row)
            } else {
                // The discount is rounded to a whole percent, for example 12.5 becomes "13%"
                // because Java formatting rounds half up. Zero or negative prints "-".
                val discStr = if (l.discountPercent > 0) "${"%.0f".format(l.discountPercent)}%" else "-"
                out.ln(
                    tableRow(
                        cols,
                        n,
                        l.itemName,
                        l.quantity.toString(),
                        "%.2f".format(l.unitPrice),
                        discStr,
                        "%.2f".format(l.lineTotal)
                    )
                )
                // When cols.disc is 0, the percentage is repeated on its own line under the row so
                // it is not lost.
                if (cols.disc == 0 && l.discountPercent > 0) {
                    out.ln("  ${"%.0f".format(l.discountPercent)}% off")
                }
            }
        }
        out.ruleLine(width)

        // Totals — right-aligned.
        out.ln(rightJustify("Subtotal: $currency${"%.2f".format(bill.subtotal)}", width))
        // The tax is split into CGST and SGST only when taxAmount is positive. For example, 7.25
        // gives 7.25 × 50 = 362.5, which rounds to 363, so CGST 3.63 and SGST 3.62.
        if (bill.taxAmount > 0) {
            // The rate label is half of the current settings.taxRatePercent, for example 5 prints
            // "2.5%". The amounts come from the bill.
            val half = settings.taxRatePercent / 2.0
            val cgst = Math.round(bill.taxAmount * 50.0) / 100.0
            // SGST is the remainder, so the two printed halves add back to taxAmount and CGST
            // takes any odd cent.
            val sgst = bill.taxAmount - cgst
            out.ln(rightJustify("CGST ${"%.1f".format(half)}%: $currency${"%.2f".format(cgst)}", width))
            out.ln(rightJustify("SGST ${"%.1f".format(half)}%: $currency${"%.2f".format(sgst)}", width))
        }
        if (bill.discountAmount > 0) {
            // The discount prints with a leading minus. It is shown, not subtracted here, since
            // the grand total is bill.totalAmount.
            out.ln(rightJustify("Discount: -$currency${"%.2f".format(bill.discountAmount)}", width))
        }
        out.write(EscPos.BOLD_ON)
        out.ln(rightJustify("Grand Total: $currency${"%.2f".format(bill.totalAmount)}", width))
        out.write(EscPos.BOLD_OFF)
        out.ruleLine(width)
        // Payment block — shows the split breakdown when present, else the single mode.
        val splits = bill.paymentSplits
        // A non-empty split list replaces the single mode with one indented row per split. A null
        // or empty list falls back to paymentMode.
        if (!splits.isNullOrEmpty()) {
            out.ln("Payment: Split")
            for (s in splits) {
                out.ln(twoCol("  ${s.mode.titleCase()}", "$currency${"%.2f".format(s.amount)}", width))
            }
        } else {
            out.ln("Payment: ${bill.paymentMode.titleCase()}")
        }
        out.ruleLine(width)

        out.write(EscPos.ALIGN_CENTER)
        // A null or blank footer falls back to the default thank-you text, and either one is
        // wrapped in asterisks.
        val footer = settings.receiptFooterText?.takeIf { it.isNotBlank() } ?: "Thank you! Visit Again!"
        out.ln("* $footer *")
        out.write(EscPos.feedLines(6))
        out.write(EscPos.CUT)
        return out.toByteArray()
    }

    /**
     * Freedom-style bill — centered shop heading (GSTIN line, name, INVOICE# line, address,
     * phone), then left-aligned DATE/TIME + CASHIER/ORDER TYPE + item-count block, item list
     * with Price/Amt column headers and Sub Total + Taxes + Total Tax totals.
     */
    private fun buildBillFormat2(
        settings: Settings,
        bill: Bill,
        lines: List<BillLineInput>,
        employeeName: String?
    ): ByteArray {
        val currency = printSafeCurrency(settings.currencySymbol)
        val width = widthFor(settings.paperWidthMm)
        // This layout uses format2ColsFor and four columns (Item, Qty, Price, Amt), with no serial
        // or Disc column.
        val cols = format2ColsFor(width)
        val out = ByteArrayOutputStream()

        out.write(EscPos.INIT)
        // Header — centered. GSTIN sits above the shop name.
        out.write(EscPos.ALIGN_CENTER)
        // GSTIN prints above the business name here, and only when non-blank.
        if (!settings.gstin.isNullOrBlank()) out.ln("GSTIN${settings.gstin}")
        out.write(EscPos.BIG_BOLD_ON)
        out.ln(settings.businessName)
        out.write(EscPos.BIG_BOLD_OFF)
        // The invoice number always prints, directly under the name and before the address.
        out.ln("INVOICE# ${bill.billNumber}")
        settings.address?.lines()?.forEach { if (it.isNotBlank()) out.ln(it.trim()) }
        if (!settings.phone.isNullOrBlank()) out.ln("Phone No# ${settings.phone}")

        // DATE/TIME + CASHIER/ORDER TYPE block — left aligned.
        out.write(EscPos.ALIGN_LEFT)
        out.ruleLine(width)
        // The full month name, 12-hour time with seconds and AM/PM all follow Locale.getDefault(),
        // for example "March 5, 2024 07:15:30 PM" in an English locale.
        val dateTime = SimpleDateFormat("MMMM d, yyyy hh:mm:ss a", Locale.getDefault())
            .format(Date(bill.createdAt))
        out.ln("DATE/TIME: $dateTime")
        // Only null is replaced with "-". A blank employee name or order type prints as an empty
        // value after the label.
        out.ln(twoCol("CASHIER: ${employeeName ?: "-"}",
            "Order Type: ${bill.orderType ?: "-"}", width))
        // Item Count counts lines while Total Qty sums quantities. For example, 2 × Tea plus 3 ×
        // Coffee gives Item Count 2 and Total Qty 5.
        out.ln(twoCol("Item Count: ${lines.size}",
            "Total Qty: ${lines.sumOf { it.quantity }}", width))
        out.ruleLine(width)

        // Item table header — "Item  Qty  Price  Amt", right labels shorten on narrower paper.
        if (!settings.twoLinePrintEnabled) {
            // A width of 48 or more gets the long labels; narrower paper gets "Price" and "Amt".
            val priceLabel = if (width >= 48) "Unit Price" else "Price"
            val amtLabel = if (width >= 48) "Amount" else "Amt"
            out.write(EscPos.BOLD_ON)
            out.ln(format2Row(cols, "Item", "Qty", priceLabel, amtLabel))
            out.write(EscPos.BOLD_OFF)
        }
        out.ruleLine(width)

        for (l in lines) {
            if (settings.twoLinePrintEnabled) {
                for (row in twoLineItemRows(width, l.itemName, l.quantity, l.unitPrice, l.discountPercent, l.lineTotal))
                    out.ln(row)
            } else {
                out.ln(
                    format2Row(
                        cols,
                        l.itemName,
                        l.quantity.toString(),
                        "%.2f".format(l.unitPrice),
                        "%.2f".format(l.lineTotal)
                    )
                )
                // With no Disc column, any positive discount always goes on its own line under the
                // item.
                if (l.discountPercent > 0) out.ln("  ${"%.0f".format(l.discountPercent)}% off")
            }
        }
        out.ruleLine(width)

        // Totals — Sub Total, Taxes group (CGST/SGST + Total Tax), Discount, Grand Total.
        out.ln(twoCol("Sub Total", "$currency${"%.2f".format(bill.subtotal)}", width))
        if (bill.taxAmount > 0) {
            // This uses the same half-split as the first layout (7.25 gives 3.63 and 3.62), but no
            // rate is printed and a Total Tax row is added.
            val cgst = Math.round(bill.taxAmount * 50.0) / 100.0
            val sgst = bill.taxAmount - cgst
            out.ln("Taxes:")
            out.ln(twoCol("CGST", "$currency${"%.2f".format(cgst)}", width))
            out.ln(twoCol("SGST", "$currency${"%.2f".format(sgst)}", width))
            out.ln(twoCol("Total Tax", "$currency${"%.2f".format(bill.taxAmount)}", width))
        }
        if (bill.discountAmount > 0) {
            out.ln(twoCol("Discount", "-$currency${"%.2f".format(bill.discountAmount)}", width))
        }
        // A rule separates the tax and discount rows from the bold Grand Total.
        out.ruleLine(width)
        out.write(EscPos.BOLD_ON)
        out.ln(twoCol("Grand Total", "$currency${"%.2f".format(bill.totalAmount)}", width))
        out.write(EscPos.BOLD_OFF)
        out.ruleLine(width)
        // Payment block — shows the split breakdown when present, else the single mode.
        val splits = bill.paymentSplits
        if (!splits.isNullOrEmpty()) {
            out.ln("Payment: Split")
            for (s in splits) {
                out.ln(twoCol("  ${s.mode.titleCase()}", "$currency${"%.2f".format(s.amount)}", width))
            }
        } else {
            out.ln("Payment: ${bill.paymentMode.titleCase()}")
        }
        out.ruleLine(width)

        out.write(EscPos.ALIGN_CENTER)
        val footer = settings.receiptFooterText?.takeIf { it.isNotBlank() } ?: "Thank you! Visit Again!"
        out.ln("* $footer *")
        out.write(EscPos.feedLines(6))
        out.write(EscPos.CUT)
        return out.toByteArray()
    }

    /** Customer receipt for a running tab (not a tax invoice). */
    fun buildCustomerCopy(
        settings: Settings,
        tableName: String,
        lines: List<BillLineInput>,
        subtotal: Double,
        taxAmount: Double,
        total: Double
    ): ByteArray =
        if (settings.billPrintFormat == 2)
            /**
             * Only billPrintFormat 2 selects this layout; every other value falls through to the
             * list layout.
             */
            buildCustomerCopyFormat2(settings, tableName, lines, subtotal, taxAmount, total)
        else
            buildCustomerCopyFormat1(settings, tableName, lines, subtotal, taxAmount, total)

    /** Customer receipt in the classic List-view layout. */
    private fun buildCustomerCopyFormat1(
        settings: Settings,
        tableName: String,
        lines: List<BillLineInput>,
        subtotal: Double,
        taxAmount: Double,
        total: Double
    ): ByteArray {
        // A customer copy has no Bill record, so it uses the figures passed in and the current
        // time.
        val currency = printSafeCurrency(settings.currencySymbol)
        val width = widthFor(settings.paperWidthMm)
        val cols = colsFor(width)
        val out = ByteArrayOutputStream()
        out.write(EscPos.INIT)
        out.write(EscPos.ALIGN_CENTER)
        out.write(EscPos.BIG_BOLD_ON)
        out.ln(settings.businessName)
        out.write(EscPos.BIG_BOLD_OFF)
        settings.address?.lines()?.forEach { if (it.isNotBlank()) out.ln(it.trim()) }
        if (!settings.phone.isNullOrBlank()) out.ln("Ph: ${settings.phone}")
        out.write(EscPos.BOLD_ON)
        // This copy prints no GSTIN or FSSAI lines, unlike the settled bill.
        out.ln("CUSTOMER COPY")
        out.write(EscPos.BOLD_OFF)
        out.write(EscPos.ALIGN_LEFT)
        out.ruleLine(width)
        // The table name and the current timestamp() share one line.
        out.ln(twoCol("Table: $tableName", timestamp(), width))
        out.ruleLine(width)
        if (!settings.twoLinePrintEnabled) {
            out.write(EscPos.BOLD_ON)
            out.ln(tableRow(cols, "#", "Item", "Qty", "Rate", "Disc", "Amt"))
            out.write(EscPos.BOLD_OFF)
        }
        out.ruleLine(width)
        for ((idx, l) in lines.withIndex()) {
            val n = (idx + 1).toString()
            if (settings.twoLinePrintEnabled) {
                for (row in twoLineItemRows(width, "$n. ${l.itemName}", l.quantity, l.unitPrice, l.discountPercent, l.lineTotal))
                    out.ln(row)
            } else {
                val discStr = if (l.discountPercent > 0) "${"%.0f".format(l.discountPercent)}%" else "-"
                out.ln(
                    tableRow(
                        cols,
                        n,
                        l.itemName,
                        l.quantity.toString(),
                        "%.2f".format(l.unitPrice),
                        discStr,
                        "%.2f".format(l.lineTotal)
                    )
                )
                // When cols.disc is 0, the discount percentage is repeated on its own line, as on
                // the settled bill.
                if (cols.disc == 0 && l.discountPercent > 0) {
                    out.ln("  ${"%.0f".format(l.discountPercent)}% off")
                }
            }
        }
        out.ruleLine(width)
        // Subtotal, tax and total are the caller's values, printed as given and not checked
        // against the lines.
        out.ln(rightJustify("Subtotal: $currency${"%.2f".format(subtotal)}", width))
        if (taxAmount > 0) {
            // Tax is one line with no CGST/SGST split. There is no discount or payment block on a
            // copy.
            out.ln(rightJustify("Tax: $currency${"%.2f".format(taxAmount)}", width))
        }
        out.write(EscPos.BOLD_ON)
        out.ln(rightJustify("Total: $currency${"%.2f".format(total)}", width))
        out.write(EscPos.BOLD_OFF)
        out.ruleLine(width)
        out.write(EscPos.ALIGN_CENTER)
        // This fixed notice replaces receiptFooterText on every customer copy.
        out.ln("* Not a tax invoice - bill not settled *")
        out.write(EscPos.feedLines(6))
        out.write(EscPos.CUT)
        return out.toByteArray()
    }

    /** Customer receipt in the Freedom-style layout — Table/Item Count block + Price/Amt columns. */
    private fun buildCustomerCopyFormat2(
        settings: Settings,
        tableName: String,
        lines: List<BillLineInput>,
        subtotal: Double,
        taxAmount: Double,
        total: Double
    ): ByteArray {
        val currency = printSafeCurrency(settings.currencySymbol)
        val width = widthFor(settings.paperWidthMm)
        val cols = format2ColsFor(width)
        val out = ByteArrayOutputStream()
        out.write(EscPos.INIT)
        out.write(EscPos.ALIGN_CENTER)
        // GSTIN is printed on this copy, unlike the list-layout copy.
        if (!settings.gstin.isNullOrBlank()) out.ln("GSTIN${settings.gstin}")
        out.write(EscPos.BIG_BOLD_ON)
        out.ln(settings.businessName)
        out.write(EscPos.BIG_BOLD_OFF)
        out.write(EscPos.BOLD_ON)
        // "Customer Copy" sits between the business name and the address.
        out.ln("Customer Copy")
        out.write(EscPos.BOLD_OFF)
        settings.address?.lines()?.forEach { if (it.isNotBlank()) out.ln(it.trim()) }
        if (!settings.phone.isNullOrBlank()) out.ln("Phone No# ${settings.phone}")
        out.write(EscPos.ALIGN_LEFT)
        out.ruleLine(width)
        // There is no invoice number or cashier line, only the table and the current time.
        out.ln(twoCol("Table: $tableName", timestamp(), width))
        out.ln(twoCol("Item Count: ${lines.size}",
            "Total Qty: ${lines.sumOf { it.quantity }}", width))
        out.ruleLine(width)
        // Two-line mode prints no column header.
        if (!settings.twoLinePrintEnabled) {
            val priceLabel = if (width >= 48) "Unit Price" else "Price"
            val amtLabel = if (width >= 48) "Amount" else "Amt"
            out.write(EscPos.BOLD_ON)
            out.ln(format2Row(cols, "Item", "Qty", priceLabel, amtLabel))
            out.write(EscPos.BOLD_OFF)
        }
        out.ruleLine(width)
        for (l in lines) {
            if (settings.twoLinePrintEnabled) {
                for (row in twoLineItemRows(width, l.itemName, l.quantity, l.unitPrice, l.discountPercent, l.lineTotal))
                    out.ln(row)
            } else {
                out.ln(
                    format2Row(
                        cols,
                        l.itemName,
                        l.quantity.toString(),
                        "%.2f".format(l.unitPrice),
                        "%.2f".format(l.lineTotal)
                    )
                )
                if (l.discountPercent > 0) out.ln("  ${"%.0f".format(l.discountPercent)}% off")
            }
        }
        out.ruleLine(width)
        // As in the other copy, subtotal, tax and total are printed exactly as passed in.
        out.ln(twoCol("Sub Total", "$currency${"%.2f".format(subtotal)}", width))
        if (taxAmount > 0) {
            out.ln(twoCol("Tax", "$currency${"%.2f".format(taxAmount)}", width))
        }
        out.ruleLine(width)
        out.write(EscPos.BOLD_ON)
        out.ln(twoCol("Total", "$currency${"%.2f".format(total)}", width))
        out.write(EscPos.BOLD_OFF)
        out.ruleLine(width)
        out.write(EscPos.ALIGN_CENTER)
        out.ln("* Not a tax invoice - bill not settled *")
        out.write(EscPos.feedLines(6))
        out.write(EscPos.CUT)
        return out.toByteArray()
    }

    /**
     * Plain-text rendering of the customer bill for on-screen preview before sending
     * to the printer. Lines use '\n' and assume a monospaced font.
     *
     * This preview mirrors the layout used by the selected print format.
     */
    fun buildBillPreviewText(
        settings: Settings,
        lines: List<BillLineInput>,
        taxRatePercent: Double,
        paymentMode: String,
        orderType: String?,
        employeeName: String? = null,
        discountAmount: Double = 0.0
    ): String =
        if (settings.billPrintFormat == 2)
            /**
             * employeeName reaches only the second layout, because the first has no cashier line.
             */
            buildBillPreviewTextFormat2(settings, lines, taxRatePercent, paymentMode, orderType,
                employeeName, discountAmount)
        else
            buildBillPreviewTextFormat1(settings, lines, taxRatePercent, paymentMode, orderType,
                discountAmount)

    /**
     * This is the list-layout preview. It computes its totals from the lines and the given rate,
     * since no Bill exists yet.
     */
    private fun buildBillPreviewTextFormat1(
        settings: Settings,
        lines: List<BillLineInput>,
        taxRatePercent: Double,
        paymentMode: String,
        orderType: String?,
        discountAmount: Double
    ): String {
        val currency = printSafeCurrency(settings.currencySymbol)
        val width = widthFor(settings.paperWidthMm)
        val cols = colsFor(width)
        // Plain text has no ESC/POS rule command, so ruleFor supplies a separator string for the
        // paper width.
        val rule = ruleFor(settings.paperWidthMm)
        val b = StringBuilder()
        // Every preview line ends with '\n'. ESC/POS bold and size commands have no text
        // equivalent and are left out.
        fun ln(s: String = "") { b.append(s).append('\n') }

        ln(settings.businessName)
        settings.address?.lines()?.forEach { if (it.isNotBlank()) ln(it.trim()) }
        if (!settings.phone.isNullOrBlank()) ln("Ph: ${settings.phone}")
        if (!settings.gstin.isNullOrBlank()) ln("GSTIN: ${settings.gstin}")
        if (!settings.fssai.isNullOrBlank()) ln("FSSAI: ${settings.fssai}")
        ln(rule)
        // The clock is read once so the date and time lines cannot disagree.
        val now = Date()
        val dateStr = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(now)
        // "(new)" stands in the number slot because the bill has none until it is saved.
        ln(twoCol("Bill No: (new)", dateStr, width))
        val timeStr = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(now)
        if (!orderType.isNullOrBlank()) ln(twoCol("Time: $timeStr", orderType, width))
        else ln("Time: $timeStr")
        ln(rule)
        if (!settings.twoLinePrintEnabled) {
            ln(tableRow(cols, "#", "Item", "Qty", "Rate", "Disc", "Amt"))
        }
        ln(rule)
        // The subtotal is accumulated from lineTotal while the lines are printed.
        var subtotal = 0.0
        for ((idx, l) in lines.withIndex()) {
            val n = (idx + 1).toString()
            subtotal += l.lineTotal
            if (settings.twoLinePrintEnabled) {
                for (row in twoLineItemRows(width, "$n. ${l.itemName}", l.quantity, l.unitPrice, l.discountPercent, l.lineTotal))
                    ln(row)
            } else {
                val discStr = if (l.discountPercent > 0) "${"%.0f".format(l.discountPercent)}%" else "-"
                ln(tableRow(cols, n, l.itemName, l.quantity.toString(), "%.2f".format(l.unitPrice), discStr, "%.2f".format(l.lineTotal)))
                if (cols.disc == 0 && l.discountPercent > 0) {
                    ln("  ${"%.0f".format(l.discountPercent)}% off")
                }
            }
        }
        ln(rule)
        // Tax is charged on the full subtotal before the discount. For example, subtotal 200 at 5%
        // gives tax 10, and a discount of 15 gives a grand total of 195.
        val tax = subtotal * taxRatePercent / 100.0
        val grandTotal = subtotal + tax - discountAmount
        ln(rightJustify("Subtotal: $currency${"%.2f".format(subtotal)}", width))
        if (tax > 0) {
            val half = taxRatePercent / 2.0
            // This uses the same half-up split as the printed bill, so the preview and the print
            // agree on CGST and SGST.
            val cgst = Math.round(tax * 50.0) / 100.0
            val sgst = tax - cgst
            ln(rightJustify("CGST ${"%.1f".format(half)}%: $currency${"%.2f".format(cgst)}", width))
            ln(rightJustify("SGST ${"%.1f".format(half)}%: $currency${"%.2f".format(sgst)}", width))
        }
        if (discountAmount > 0) {
            ln(rightJustify("Discount: -$currency${"%.2f".format(discountAmount)}", width))
        }
        ln(rightJustify("Grand Total: $currency${"%.2f".format(grandTotal)}", width))
        ln(rule)
        // The preview shows only the single paymentMode; split payments do not appear.
        ln("Payment: ${paymentMode.titleCase()}")
        ln(rule)
        ln("* ${settings.receiptFooterText?.takeIf { it.isNotBlank() } ?: "Thank you! Visit Again!"} *")
        return b.toString()
    }

    /** Live-preview rendering of the Freedom-style format for in-app display when the
     *  cashier prepares a bill. */
    private fun buildBillPreviewTextFormat2(
        settings: Settings,
        lines: List<BillLineInput>,
        taxRatePercent: Double,
        paymentMode: String,
        orderType: String?,
        employeeName: String?,
        discountAmount: Double
    ): String {
        val currency = printSafeCurrency(settings.currencySymbol)
        val width = widthFor(settings.paperWidthMm)
        // This preview uses the four-column layout of the second printed format.
        val cols = format2ColsFor(width)
        val rule = ruleFor(settings.paperWidthMm)
        val b = StringBuilder()
        fun ln(s: String = "") { b.append(s).append('\n') }
        if (!settings.gstin.isNullOrBlank()) ln("GSTIN${settings.gstin}")
        ln(settings.businessName)
        // The invoice slot shows "(new)" because no bill number exists yet.
        ln("INVOICE# (new)")
        settings.address?.lines()?.forEach { if (it.isNotBlank()) ln(it.trim()) }
        if (!settings.phone.isNullOrBlank()) ln("Phone No# ${settings.phone}")
        ln(rule)
        // The current time is used, in the same long month format as the printed bill.
        val now = SimpleDateFormat("MMMM d, yyyy hh:mm:ss a", Locale.getDefault())
            .format(Date())
        ln("DATE/TIME: $now")
        ln(twoCol("CASHIER: ${employeeName ?: "-"}", "Order Type: ${orderType ?: "-"}", width))
        ln(twoCol("Item Count: ${lines.size}",
            "Total Qty: ${lines.sumOf { it.quantity }}", width))
        ln(rule)
        if (!settings.twoLinePrintEnabled) {
            val priceLabel = if (width >= 48) "Unit Price" else "Price"
            val amtLabel = if (width >= 48) "Amount" else "Amt"
            ln(format2Row(cols, "Item", "Qty", priceLabel, amtLabel))
        }
        ln(rule)
        // The subtotal is summed from lineTotal as in the list preview, and the tax and grand
        // total follow the same formula.
        var subtotal = 0.0
        for (l in lines) {
            subtotal += l.lineTotal
            if (settings.twoLinePrintEnabled) {
                for (row in twoLineItemRows(width, l.itemName, l.quantity, l.unitPrice, l.discountPercent, l.lineTotal))
                    ln(row)
            } else {
                ln(
                    format2Row(
                        cols,
                        l.itemName,
                        l.quantity.toString(),
                        "%.2f".format(l.unitPrice),
                        "%.2f".format(l.lineTotal)
                    )
                )
                if (l.discountPercent > 0) ln("  ${"%.0f".format(l.discountPercent)}% off")
            }
        }
        ln(rule)
        // For example, subtotal 150 at 12% gives tax 18, and a discount of 8 gives a grand total
        // of 160.
        val tax = subtotal * taxRatePercent / 100.0
        val grandTotal = subtotal + tax - discountAmount
        ln(twoCol("Sub Total", "$currency${"%.2f".format(subtotal)}", width))
        if (tax > 0) {
            val cgst = Math.round(tax * 50.0) / 100.0
            ln("Taxes:")
            ln(twoCol("CGST", "$currency${"%.2f".format(cgst)}", width))
            // SGST is the remainder of tax after the rounded CGST, as on the printed bill.
            ln(twoCol("SGST", "$currency${"%.2f".format(tax - cgst)}", width))
            ln(twoCol("Total Tax", "$currency${"%.2f".format(tax)}", width))
        }
        if (discountAmount > 0) {
            ln(twoCol("Discount", "-$currency${"%.2f".format(discountAmount)}", width))
        }
        ln(rule)
        ln(twoCol("Grand Total", "$currency${"%.2f".format(grandTotal)}", width))
        ln(rule)
        ln("Payment: ${paymentMode.titleCase()}")
        ln(rule)
        ln("* ${settings.receiptFooterText?.takeIf { it.isNotBlank() } ?: "Thank you! Visit Again!"} *")
        return b.toString()
    }

    /** Short test print. */
    fun buildTestPrint(label: String): ByteArray {
        // The test page reads no Settings or paper width and uses only centred, fixed text plus
        // the label.
        val out = ByteArrayOutputStream()
        out.write(EscPos.INIT)
        out.write(EscPos.ALIGN_CENTER)
        out.write(EscPos.BOLD_ON)
        out.ln("KT POS")
        out.write(EscPos.BOLD_OFF)
        out.ln("Test print - $label")
        out.ln(timestamp())
        // This line is fixed text; it is printed whenever these bytes are sent.
        out.ln("Printer connection OK")
        out.write(EscPos.feedLines(6))
        out.write(EscPos.CUT)
        return out.toByteArray()
    }

    /**
     * This is the current clock time in 24-hour form, used by KOTs, customer copies and the test
     * page. Bills format bill.createdAt instead.
     */
    private fun timestamp(): String =
        SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(Date())
}
