/*
 * Room row for a tenant's employee, holding pinHash and role; new rows start as PENDING, so the
 * sync query lists them.
 */
package com.gallerio.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "employees")
data class Employee(
    @PrimaryKey val id: String,
    val tenantId: String,
    val name: String,
    val pinHash: String,
    val role: String,
    val isActive: Boolean = true,
    val syncStatus: String = "PENDING",
    val updatedAt: Long = 0L
)
