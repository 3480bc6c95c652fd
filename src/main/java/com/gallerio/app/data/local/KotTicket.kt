/*
 * Room row for one kitchen ticket linked to a bill by billId; getMaxKotNumber reads the tenant's
 * highest kotNumber, and serverKotNo stays null until markSynced supplies one.
 */
package com.gallerio.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "kot_tickets")
data class KotTicket(
    @PrimaryKey val id: String,
    val tenantId: String,
    val billId: String,
    val kotNumber: Int,
    val employeeName: String? = null,
    val items: List<KotTicketLine>,
    val createdAt: Long = 0,
    val syncStatus: String = "PENDING",
    val updatedAt: Long = 0,
    val serverKotNo: String? = null,
    val cancelled: Boolean = false,
    val reason: String? = null
)
