/*
 * Room entity for a tenant's suppliers, keyed by id. The index on tenantId and name serves the
 * DAO's per-tenant lists ordered by name. New rows start PENDING until a push marks them SYNCED.
 */
package com.gallerio.app.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "suppliers",
    indices = [Index(value = ["tenantId", "name"])]
)
data class Supplier(
    @PrimaryKey val id: String,
    val tenantId: String,
    val name: String,
    val phone: String? = null,
    val address: String? = null,
    val gstin: String? = null,
    val notes: String? = null,
    val syncStatus: String = "PENDING",
    val updatedAt: Long = 0
)
