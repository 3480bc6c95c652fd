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
    @Upsert
    suspend fun upsert(settings: Settings)
}
