package com.gallerio.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface KitchenIssueDao {

    /**
     * Newest issue first, limited to one tenant; the Flow emits again whenever the table changes.
     */
    @Query("SELECT * FROM kitchen_issues WHERE tenantId = :tenantId ORDER BY issuedAt DESC")
    fun observeAll(tenantId: String): Flow<List<KitchenIssue>>

    /**
     * Pending rows for one tenant, in no guaranteed order.
     */
    @Query("SELECT * FROM kitchen_issues WHERE syncStatus = 'PENDING' AND tenantId = :tenantId")
    suspend fun getPending(tenantId: String): List<KitchenIssue>

    /**
     * Marks a pushed row SYNCED with the server's updatedAt, but only while it still holds the
     * pushed updatedAt: an edit saved during the push is neither overwritten nor marked synced.
     */
    @Query("UPDATE kitchen_issues SET syncStatus = 'SYNCED', updatedAt = :serverUpdatedAt WHERE id = :id AND updatedAt = :pushedUpdatedAt")
    suspend fun markSynced(id: String, pushedUpdatedAt: Long, serverUpdatedAt: Long)

    /**
     * Returns null if the id belongs to a different tenant.
     */
    @Query("SELECT * FROM kitchen_issues WHERE id = :id AND tenantId = :tenantId")
    suspend fun getById(id: String, tenantId: String): KitchenIssue?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(issue: KitchenIssue)

    /**
     * REPLACE overwrites any row sharing an id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(issues: List<KitchenIssue>)

    @Update
    suspend fun update(issue: KitchenIssue)
}
