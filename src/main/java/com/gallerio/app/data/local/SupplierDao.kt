package com.gallerio.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface SupplierDao {
    @Query("SELECT * FROM suppliers WHERE tenantId = :tenantId ORDER BY name ASC")
    fun observeAll(tenantId: String): Flow<List<Supplier>>

    @Query("SELECT * FROM suppliers WHERE id = :id AND tenantId = :tenantId LIMIT 1")
    suspend fun getById(id: String, tenantId: String): Supplier?

    @Query("SELECT * FROM suppliers WHERE syncStatus = 'PENDING' AND tenantId = :tenantId")
    suspend fun getPending(tenantId: String): List<Supplier>

    /**
     * Marks a pushed row SYNCED with the server's updatedAt, but only while it still holds the
     * pushed updatedAt: an edit saved during the push is neither overwritten nor marked synced.
     */
    @Query("UPDATE suppliers SET syncStatus = 'SYNCED', updatedAt = :serverUpdatedAt WHERE id = :id AND updatedAt = :pushedUpdatedAt")
    suspend fun markSynced(id: String, pushedUpdatedAt: Long, serverUpdatedAt: Long)

    /**
     * Throws if the id already exists.
     */
    @Insert
    suspend fun insert(supplier: Supplier)

    /**
     * REPLACE overwrites any row with the same id, including unsynced local edits.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(suppliers: List<Supplier>)

    /**
     * Matches by id only; an unknown id changes nothing.
     */
    @Update
    suspend fun update(supplier: Supplier)
}
