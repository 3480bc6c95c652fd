/*
 * Room row for one stocked item belonging to a tenant. New rows start with zero stock, zero cost
 * and PENDING sync status.
 */
package com.gallerio.app.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index allows each name only once per tenant. Because the DAO inserts with REPLACE,
 * inserting a same-named item under a new id deletes the existing row.
 */
@Entity(
    tableName = "inventory_items",
    indices = [Index(value = ["tenant_id", "name"], unique = true)]
)
data class InventoryItem(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "tenant_id") val tenantId: String,
    val name: String,
    val unit: String,
    @ColumnInfo(name = "current_stock") val currentStock: Double = 0.0,
    @ColumnInfo(name = "reorder_level") val reorderLevel: Double = 0.0,
    @ColumnInfo(name = "cost_price") val costPrice: Double = 0.0,
    val category: String? = null,
    @ColumnInfo(name = "sync_status") val syncStatus: String = "PENDING",
    @ColumnInfo(name = "updated_at") val updatedAt: Long = 0
)
