package com.gallerio.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface CategoryDao {
    /**
     * Inactive categories are hidden. Equal sortOrder values fall back to name order.
     */
    @Query("SELECT * FROM categories WHERE tenantId = :tenantId AND isActive = 1 ORDER BY sortOrder, name")
    fun observeActive(tenantId: String): Flow<List<Category>>

    @Query("SELECT * FROM categories WHERE id = :id AND tenantId = :tenantId")
    suspend fun getById(id: String, tenantId: String): Category?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(category: Category)

    @Update
    suspend fun update(category: Category)

    /**
     * Returns rows still waiting for sync, oldest change first. Any other status is left out.
     */
    @Query("SELECT * FROM categories WHERE tenantId = :tenantId AND syncStatus IN ('PENDING', 'UPDATED', 'FAILED') ORDER BY updatedAt")
    suspend fun getPending(tenantId: String): List<Category>

    /**
     * Marks a pushed row SYNCED with the server's updatedAt, but only while it still holds the
     * pushed updatedAt: an edit saved during the push is neither overwritten nor marked synced.
     */
    @Query("UPDATE categories SET syncStatus = 'SYNCED', updatedAt = :serverUpdatedAt WHERE id = :id AND updatedAt = :pushedUpdatedAt")
    suspend fun markSynced(id: String, pushedUpdatedAt: Long, serverUpdatedAt: Long)
}
