package com.gallerio.app.data.printing

import java.io.ByteArrayOutputStream
import java.util.Locale

// ── Layout helpers ──────────────────────────────────────────────────────────

internal fun ruleFor(paperWidthMm: Int): String = "-".repeat(widthFor(paperWidthMm))

/** Draws a full-width rule as an underlined run of spaces. */
internal fun ByteArrayOutputStream.ruleLine(width: Int) {
    // Turns underline off after the run so later text isn't underlined.
    write(EscPos.UNDERLINE_ON); ln(" ".repeat(width)); write(EscPos.UNDERLINE_OFF)
}

/** Writes [s] as UTF-8 followed by a line feed. */
internal fun ByteArrayOutputStream.ln(s: String = "") { write(s.toByteArray(Charsets.UTF_8)); write(10) }

/** Left + right strings spread to fill `width`. */
internal fun twoCol(left: String, right: String, width: Int): String {
    // When the two strings don't fit, they are joined by one space, so the line runs past width.
    val pad = width - left.length - right.length
    return if (pad > 0) left + " ".repeat(pad) + right else "$left $right"
}

/** Right-aligns [s] in a field of `width`. */
internal fun rightJustify(s: String, width: Int): String {
    val pad = width - s.length
    return if (pad > 0) " ".repeat(pad) + s else s
}

/** Replaces the rupee sign (U+20B9) with the ASCII "Rs." for printing. */
internal fun printSafeCurrency(symbol: String): String = if (symbol == "₹") "Rs." else symbol

/** Lowercases the string and upper-cases only its first character
 *  ("DOSA CHUTNI" -> "Dosa chutni"). */
internal fun String.titleCase(): String = lowercase(Locale.ROOT).replaceFirstChar { it.uppercase(Locale.ROOT) }

// Column layout for the items table. At narrower widths the rate and amount columns
// shrink and the Disc column is dropped; the item name takes the remaining width.
// The item name left-aligns, and qty/rate/disc/amt right-align.
internal fun colsFor(width: Int) = TableCols(
    idx = 2,
    qty = 4,
    rate = if (width >= 48) 8 else 7,
    disc = if (width >= 48) 5 else 0,   // drop the Disc column below 48 columns
    amt = if (width >= 48) 8 else 7,
    // item takes whatever's left
    item = width - 6 - (if (width >= 48) 8 else 7) - (if (width >= 48) 5 else 0) - (if (width >= 48) 8 else 7),
)

/**
 * Prefixes one space so adjacent columns never touch. If the value plus that space already fills
 * the width, it is returned unpadded and the row grows. For example, numCol("12.50", 8) gives "
 * 12.50".
 */
internal fun numCol(value: String, width: Int): String {
    val s = " $value"
    if (s.length >= width) return s
    return " ".repeat(width - s.length) + s
}

/**
 * colsFor(48) gives an item column of 21 (48-2-4-8-5-8). colsFor(32) gives 12 (32-2-4-7-7) and no
 * Disc column.
 */
internal fun tableRow(cols: TableCols, idx: String, item: String, qty: String, rate: String, disc: String, amt: String): String {
    // An overlong name is cut to one less than the column width and ends with ".", so the row
    // stays aligned. At least one character is always kept.
    val name = if (item.length > cols.item) item.take((cols.item - 1).coerceAtLeast(1)) + "." else item
    val discCol = if (cols.disc > 0) numCol(disc, cols.disc) else ""
    return idx.padEnd(cols.idx) + name.padEnd(cols.item) + numCol(qty, cols.qty) + numCol(rate, cols.rate) + discCol + numCol(amt, cols.amt)
}

// ── Format-2 layout helpers (Item | Qty | Price | Amt) ──────────────────────

/**
 * At 48 columns the item column is 48-4-11-10 = 23 wide. At 32 columns it is 32-4-7-7 = 14.
 */
internal fun format2ColsFor(width: Int) = Format2Cols(
    item = width - 4 - (if (width >= 48) 11 else 7) - (if (width >= 48) 10 else 7),
    qty = 4,
    price = if (width >= 48) 11 else 7,
    amt = if (width >= 48) 10 else 7,
)

internal fun format2Row(cols: Format2Cols, item: String, qty: String, price: String, amt: String): String {
    val name = if (item.length > cols.item) item.take((cols.item - 1).coerceAtLeast(1)) + "." else item
    return name.padEnd(cols.item) + numCol(qty, cols.qty) + numCol(price, cols.price) + numCol(amt, cols.amt)
}

// ── Two-line item rows ──────────────────────────────────────────────────────
//
// Each item is printed as two lines:
//
//   Butter Naan (Large)      180.00
//     2 x 90.00  (15% off)
//
// Line 1 is left-aligned name + right-aligned total (via [twoCol]).
// Line 2 is an indented template: "  <qty> x <unit>  (<disc>% off)". The "(disc% off)"
// segment is included ONLY when discount > 0.

internal fun twoLineItemRows(
    width: Int, label: String, qty: Int,
    unitPrice: Double, discountPercent: Double, lineTotal: Double,
): List<String> {
    val line1 = twoCol(label, "%.2f".format(lineTotal), width)
    // format() uses the default locale, so the decimal separator follows the device settings.
    val discPart = if (discountPercent > 0.0) "  (${"%.0f".format(discountPercent)}% off)" else ""
    val line2 = "  $qty x ${"%.2f".format(unitPrice)}$discPart"
    return listOf(line1, line2)
}

// Returns the character width for the given printer width (mm).
internal fun widthFor(paperWidthMm: Int): Int = if (paperWidthMm >= 80) 48 else 32
