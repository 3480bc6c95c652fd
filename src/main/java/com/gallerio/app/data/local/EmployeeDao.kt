package com.gallerio.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface EmployeeDao {
    @Query("SELECT * FROM employees WHERE tenantId = :tenantId AND isActive = 1 ORDER BY name")
    fun observeActive(tenantId: String): Flow<List<Employee>>

    /**
     * Includes inactive employees, unlike observeActive.
     */
    @Query("SELECT * FROM employees WHERE tenantId = :tenantId ORDER BY name")
    fun observeAll(tenantId: String): Flow<List<Employee>>

    /**
     * One-shot form of observeActive's filter for suspend callers.
     */
    @Query("SELECT * FROM employees WHERE tenantId = :tenantId AND isActive = 1 ORDER BY name")
    suspend fun getActiveForTenant(tenantId: String): List<Employee>

    /**
     * Scoped by tenant, so an id belonging to another tenant returns null.
     */
    @Query("SELECT * FROM employees WHERE id = :id AND tenantId = :tenantId")
    suspend fun getById(id: String, tenantId: String): Employee?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(employee: Employee)

    @Update
    suspend fun update(employee: Employee)

    /**
     * Returns rows still waiting for sync, oldest change first. Other statuses are skipped.
     */
    @Query("SELECT * FROM employees WHERE tenantId = :tenantId AND syncStatus IN ('PENDING', 'UPDATED', 'FAILED') ORDER BY updatedAt")
    suspend fun getPending(tenantId: String): List<Employee>

    /**
     * Marks a pushed row SYNCED with the server's updatedAt, but only while it still holds the
     * pushed updatedAt: an edit saved during the push is neither overwritten nor marked synced.
     */
    @Query("UPDATE employees SET syncStatus = 'SYNCED', updatedAt = :serverUpdatedAt WHERE id = :id AND updatedAt = :pushedUpdatedAt")
    suspend fun markSynced(id: String, pushedUpdatedAt: Long, serverUpdatedAt: Long)
}
