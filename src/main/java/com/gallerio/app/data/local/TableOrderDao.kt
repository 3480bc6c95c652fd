package com.gallerio.app.data.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface TableOrderDao {

    /**
     * A row with the same id is updated in place, so every column, including status and billId,
     * takes the new values. (A REPLACE would delete the row first, and the delete cascades to the
     * order's items.)
     */
    @Upsert
    suspend fun insert(order: TableOrder)

    /**
     * Matches on the primary key id; if no row has that id, nothing is written and no error is
     * raised.
     */
    @Update
    suspend fun update(order: TableOrder)

    @Query("SELECT * FROM table_orders WHERE tableId = :tableId AND tenantId = :tenantId AND status = 'OPEN' LIMIT 1")
    suspend fun getOpenForTable(tenantId: String, tableId: String): TableOrder?

    @Query("SELECT * FROM table_orders WHERE tenantId = :tenantId AND status = 'OPEN' ORDER BY createdAt ASC")
    fun observeOpen(tenantId: String): Flow<List<TableOrder>>

    /** Open and billed orders together. */
    @Query("SELECT * FROM table_orders WHERE tenantId = :tenantId AND status IN ('OPEN','BILLED') ORDER BY createdAt ASC")
    fun observeActive(tenantId: String): Flow<List<TableOrder>>

    /** Open orders that requested a customer bill, as a one-shot snapshot. */
    @Query("SELECT * FROM table_orders WHERE tenantId = :tenantId AND customerCopyRequested = 1 AND status = 'OPEN'")
    suspend fun getCustomerCopyRequests(tenantId: String): List<TableOrder>

    /** All OPEN orders, one-shot. */
    @Query("SELECT * FROM table_orders WHERE tenantId = :tenantId AND status = 'OPEN'")
    suspend fun getOpenOnce(tenantId: String): List<TableOrder>

    /**
     * Only BILLED rows match here; OPEN orders for a table come from getOpenForTable.
     */
    @Query("SELECT * FROM table_orders WHERE tableId = :tableId AND tenantId = :tenantId AND status = 'BILLED' LIMIT 1")
    suspend fun getActiveForTable(tenantId: String, tableId: String): TableOrder?

    @Query("SELECT * FROM table_orders WHERE billId = :billId LIMIT 1")
    suspend fun getByBillId(billId: String): TableOrder?

    @Query("SELECT * FROM table_orders WHERE id = :id AND tenantId = :tenantId")
    suspend fun getById(id: String, tenantId: String): TableOrder?

    /**
     * Marks a pushed row SYNCED with the server's updatedAt, but only while it still holds the
     * pushed updatedAt: an edit saved during the push is neither overwritten nor marked synced.
     */
    @Query("UPDATE table_orders SET syncStatus = 'SYNCED', updatedAt = :serverUpdatedAt WHERE id = :id AND updatedAt = :pushedUpdatedAt")
    suspend fun markSynced(id: String, pushedUpdatedAt: Long, serverUpdatedAt: Long)

    @Query("SELECT * FROM table_orders WHERE syncStatus IN ('PENDING','NEW','UPDATED') AND tenantId = :tenantId")
    suspend fun getPending(tenantId: String): List<TableOrder>
}
