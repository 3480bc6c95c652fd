/*
 * Room entity holding one line of a table order: the item, its price, quantity, total, discount,
 * print flag and sync state.
 */
package com.gallerio.app.data.local

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting the parent TableOrder deletes its lines. Because lineId is unique, the DAO's REPLACE
 * insert drops any older row with the same lineId.
 */
@Entity(
    tableName = "table_order_items",
    foreignKeys = [ForeignKey(
        entity        = TableOrder::class,
        parentColumns = ["id"],
        childColumns  = ["tableOrderId"],
        onDelete      = ForeignKey.CASCADE
    )],
    indices = [Index("tableOrderId"), Index("lineId", unique = true)]
)
data class TableOrderItem(
    @PrimaryKey val id              : String,
    val tableOrderId   : String,
    val lineId         : String,
    val tenantId       : String,
    val menuItemId     : String,
    val itemName       : String,
    val unitPrice      : Double,
    val quantity       : Int,
    val lineTotal      : Double,
    val discountPercent: Double  = 0.0,
    val printed        : Boolean = false,
    val syncStatus     : String  = "PENDING",
    val updatedAt      : Long    = 0L
)
