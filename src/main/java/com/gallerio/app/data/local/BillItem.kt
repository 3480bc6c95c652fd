/*
 * Room row for one bill line, tied to its Bill through billId, with price, quantity, total and
 * discount percent.
 */
package com.gallerio.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "bill_items")
data class BillItem(
    @PrimaryKey val id: String,
    val billId: String,
    val menuItemId: String,
    val itemName: String,
    val unitPrice: Double,
    val quantity: Int,
    val lineTotal: Double,
    val discountPercent: Double = 0.0
)
