/*
 * Holds per-item totals: quantity as an Int and amount as a Double.
 */
package com.gallerio.app.data.local

data class ItemSalesSummary(
    val itemName: String,
    val totalQuantity: Int,
    val totalAmount: Double
)
