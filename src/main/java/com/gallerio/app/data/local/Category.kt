/*
 * Room row for a tenant's category; its default PENDING sync status puts new rows into the DAO's
 * pending-push query.
 */
package com.gallerio.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "categories")
data class Category(
    @PrimaryKey val id: String,
    val tenantId: String,
    val name: String,
    val sortOrder: Int = 0,
    val isActive: Boolean = true,
    val syncStatus: String = "PENDING",
    val updatedAt: Long = 0L
)
