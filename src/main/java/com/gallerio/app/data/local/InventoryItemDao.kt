package com.gallerio.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface InventoryItemDao {

    @Query("SELECT * FROM inventory_items WHERE tenant_id = :tenantId ORDER BY name ASC")
    fun observeAll(tenantId: String): Flow<List<InventoryItem>>

    /**
     * An id from another tenant returns null.
     */
    @Query("SELECT * FROM inventory_items WHERE id = :id AND tenant_id = :tenantId")
    suspend fun getById(id: String, tenantId: String): InventoryItem?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: InventoryItem)

    /**
     * Rows are matched by primary key only; an unknown id changes nothing.
     */
    @Update
    suspend fun update(item: InventoryItem)

    /**
     * REPLACE deletes any row that clashes on id or on tenant and name before inserting, so a
     * batch never fails on duplicates.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<InventoryItem>)

    /**
     * This literal must match the default syncStatus in InventoryItem.
     */
    @Query("SELECT * FROM inventory_items WHERE tenant_id = :tenantId AND sync_status = 'PENDING'")
    suspend fun getPending(tenantId: String): List<InventoryItem>

    /**
     * Marks a pushed item SYNCED with the server's updatedAt and stock, but only while the row
     * still holds the pushed updatedAt: an edit saved during the push is neither overwritten nor
     * marked synced.
     */
    @Query("UPDATE inventory_items SET sync_status = 'SYNCED', updated_at = :serverUpdatedAt, current_stock = :serverStock WHERE id = :id AND updated_at = :pushedUpdatedAt")
    suspend fun markSynced(id: String, pushedUpdatedAt: Long, serverUpdatedAt: Long, serverStock: Double)
}
