package com.gallerio.app.ui.viewmodel

/** A line in the in-memory cart. */
data class CartLine(
    val menuItemId: String,
    val name: String,
    val unitPrice: Double,
    val quantity: Int,
    val discountPercent: Double = 0.0,
) {
    /**
     * The discount is a percentage: price 10, quantity 3 and 10% give 27.0.
     */
    val lineTotal: Double get() = unitPrice * quantity * (1 - discountPercent / 100)
}
