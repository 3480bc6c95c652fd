/*
 * Room row for one stock issue, with its line items in one column; it starts PENDING, and
 * KitchenIssueDao.markSynced compares updatedAt before marking it synced.
 */
package com.gallerio.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "kitchen_issues")
data class KitchenIssue(
    @PrimaryKey val id: String,
    val tenantId: String,
    val issuedAt: Long,
    val issuedByEmployeeId: String?,
    val issuedByName: String?,
    val items: List<IssueLineItem>,
    val direction: String = "TO_KITCHEN",
    val notes: String? = null,
    val status: String = "ACTIVE",
    val syncStatus: String = "PENDING",
    val updatedAt: Long = 0
)
