package com.gallerio.app.data.sync

/** What the last sync cycle did; lastSyncAt is 0 until a cycle has succeeded. */
data class SyncState(
    val isSyncing: Boolean = false,
    val lastError: String? = null,
    val lastSyncAt: Long = 0L
)
