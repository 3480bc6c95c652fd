/*
 * Room access to menu_items with every read scoped to one tenant; observed Flows re-emit after
 * table changes, while getPending and markSynced drive uploads.
 */
package com.gallerio.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface MenuItemDao {
    /**
     * REPLACE means inserting an existing id deletes and rewrites that row rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: MenuItem)

    /**
     * Matches the row by primary key only; nothing happens if no row has this id.
     */
    @Update
    suspend fun update(item: MenuItem)

    /**
     * isAvailable is stored as an integer, so 1 selects available items, ordered by category and
     * then by position.
     */
    @Query("SELECT * FROM menu_items WHERE tenantId = :tenantId AND isAvailable = 1 ORDER BY categoryId, sortOrder")
    fun observeAvailable(tenantId: String): Flow<List<MenuItem>>

    @Query("SELECT * FROM menu_items WHERE tenantId = :tenantId AND categoryId = :categoryId ORDER BY sortOrder")
    fun observeByCategory(tenantId: String, categoryId: String): Flow<List<MenuItem>>

    @Query("SELECT * FROM menu_items WHERE tenantId = :tenantId AND categoryId = :categoryId AND isAvailable = 1 ORDER BY sortOrder")
    fun observeAvailableByCategory(tenantId: String, categoryId: String): Flow<List<MenuItem>>

    /**
     * Returns null both when the id is absent and when it belongs to another tenant.
     */
    @Query("SELECT * FROM menu_items WHERE id = :id AND tenantId = :tenantId")
    suspend fun getById(id: String, tenantId: String): MenuItem?

    @Query("SELECT * FROM menu_items WHERE tenantId = :tenantId AND syncStatus = 'PENDING'")
    suspend fun getPending(tenantId: String): List<MenuItem>

    /**
     * Marks a pushed row SYNCED with the server's updatedAt, but only while it still holds the
     * pushed updatedAt: an edit saved during the push is neither overwritten nor marked synced.
     */
    @Query("UPDATE menu_items SET syncStatus = 'SYNCED', updatedAt = :serverUpdatedAt WHERE id = :id AND updatedAt = :pushedUpdatedAt")
    suspend fun markSynced(id: String, pushedUpdatedAt: Long, serverUpdatedAt: Long)
}
