/*
 * Runs one sync cycle over every injected adapter for the signed-in tenant and publishes progress
 * and outcome through a StateFlow. Each adapter pushes and then pulls. An exception from one
 * adapter is recorded, and the loop moves on to the next. The tenant is checked again before each
 * adapter, so signing out or switching accounts stops the cycle between adapters, not inside one.
 */
package com.gallerio.app.data.sync

import android.util.Log
import com.gallerio.app.data.repository.AuthRepository
import com.gallerio.app.data.repository.AuthUiState
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Orchestrates delta sync for all registered [EntitySyncAdapter]s and exposes the
 * outcome as [SyncState].
 */
@Singleton
class SyncEngine @Inject constructor(
    private val adapters: Set<@JvmSuppressWildcards EntitySyncAdapter>,
    private val authRepository: AuthRepository
) {
    private val _state = MutableStateFlow(SyncState())
    val state: StateFlow<SyncState> = _state.asStateFlow()

    suspend fun syncNow() {
        val tenantId = (authRepository.authState.value as? AuthUiState.SignedIn)?.tenantId
        // When no one is signed in, it returns before touching state, so isSyncing is never set.
        if (tenantId.isNullOrBlank()) return

        _state.value = _state.value.copy(isSyncing = true)
        val failedAdapters = mutableListOf<String>()
        for (adapter in adapters) {
            // Stop if the user signed out or switched accounts mid-cycle
            val stillSignedInAs =
                (authRepository.authState.value as? AuthUiState.SignedIn)?.tenantId
            if (stillSignedInAs != tenantId) {
                Log.w("SyncEngine", "sign-out (or account change) mid-cycle, stopping remaining sync steps")
                break
            }
            try {
                // Pushing first clears pending rows, and pull overwrites only SYNCED rows, so
                // server changes to those rows can land in the same cycle.
                adapter.push(tenantId)
                adapter.pull(tenantId)
            } catch (e: Exception) {
                Log.w("SyncEngine", "sync cycle failed for ${adapter.endpoint}", e)
                failedAdapters += adapter.endpoint
            }
        }

        // A clean run replaces the whole state, clearing lastError and stamping lastSyncAt. This
        // includes a cycle cut short by sign-out. A failure keeps the previous lastSyncAt and
        // lists endpoints, e.g. "Couldn't sync: suppliers."
        _state.value = if (failedAdapters.isEmpty()) {
            SyncState(isSyncing = false, lastError = null, lastSyncAt = System.currentTimeMillis())
        } else {
            _state.value.copy(
                isSyncing = false,
                lastError = "Couldn't sync: ${failedAdapters.joinToString(", ")}. Will retry automatically."
            )
        }
    }
}
