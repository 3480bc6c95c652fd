package com.gallerio.app.data.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface SettingsDao {
    /**
     * Emits null until the tenant has a row, then emits again whenever the table changes.
     */
    @Query("SELECT * FROM settings WHERE tenantId = :tenantId LIMIT 1")
    fun observe(tenantId: String): Flow<Settings?>
    /**
     * Returns null when the tenant has no settings yet.
     */
    @Query("SELECT * FROM settings WHERE tenantId = :tenantId LIMIT 1")
    suspend fun getOnce(tenantId: String): Settings?
    /**
     * Marks the pushed settings row SYNCED with the server's updatedAt, but only while it still holds the
     * pushed updatedAt: an edit saved during the push is neither overwritten nor marked synced.
     */
    @Query("UPDATE settings SET syncStatus = 'SYNCED', updatedAt = :serverUpdatedAt WHERE tenantId = :tenantId AND updatedAt = :pushedUpdatedAt")
    suspend fun markSynced(tenantId: String, pushedUpdatedAt: Long, serverUpdatedAt: Long)
    @Upsert
    suspend fun upsert(settings: Settings)
}
