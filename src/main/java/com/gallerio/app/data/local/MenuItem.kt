/*
 * Room entity for one menu item, scoped by tenantId; rows built without a syncStatus start
 * PENDING, so the DAO's pending query picks them up until they are marked SYNCED.
 */
package com.gallerio.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "menu_items")
data class MenuItem(
    @PrimaryKey val id: String,
    val tenantId: String,
    val categoryId: String,
    val name: String,
    val price: Double,
    val isAvailable: Boolean = true,
    val sortOrder: Int = 0,
    val linkedInventoryItemId: String? = null,
    val discountPercent: Double = 0.0,
    val syncStatus: String = "PENDING",
    val updatedAt: Long = 0
)
