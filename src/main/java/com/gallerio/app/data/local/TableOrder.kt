package com.gallerio.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A live order against a dining table. A row starts OPEN and can be linked
 * to a bill through [billId].
 */
@Entity(tableName = "table_orders")
data class TableOrder(
    @PrimaryKey val id: String,
    val tenantId: String,
    val tableId: String,
    val tableName: String,
    val employeeId: String? = null,
    val orderType: String = "Dine-in",
    val status: String = "OPEN",
    val billId: String? = null,
    val createdAt: Long = 0L,
    val syncStatus: String = "PENDING",
    val updatedAt: Long = 0L,
    /** True once a customer bill has been requested for this order. */
    val customerCopyRequested: Boolean = false,
)
