package com.gallerio.app.data.repository

/** A line on its way into a bill. */
data class BillLineInput(
    val menuItemId: String,
    val itemName: String,
    val unitPrice: Double,
    val quantity: Int,
    /** Percentage discount applied to this item (0 = no discount). */
    val discountPercent: Double = 0.0
) {
    /** Discounted line total: unitPrice * quantity * (1 - discountPercent/100). */
    val lineTotal: Double get() = unitPrice * quantity * (1 - discountPercent / 100.0)
}
