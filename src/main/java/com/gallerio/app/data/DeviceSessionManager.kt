package com.gallerio.app.data

import com.gallerio.app.data.repository.DeviceSessionRepository
import com.gallerio.app.data.repository.HeartbeatResult
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

sealed class DeviceSessionState {
    object Idle : DeviceSessionState()
    data class Active(val sessionId: String) : DeviceSessionState()
    /** Another device took the session; [holderLabel] names it. Stays until acknowledged. */
    data class Revoked(val holderLabel: String) : DeviceSessionState()
}

/**
 * Keeps the claimed device session alive with a heartbeat. A Revoked heartbeat ends the session
 * here; an Unreachable one does not, so the till keeps working offline.
 */
@Singleton
class DeviceSessionManager @Inject constructor(
    private val deviceSessionRepository: DeviceSessionRepository
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val _state = MutableStateFlow<DeviceSessionState>(DeviceSessionState.Idle)
    val state: StateFlow<DeviceSessionState> = _state.asStateFlow()
    private var heartbeat: Job? = null
    internal var heartbeatIntervalMs = 30_000L

    /** Starts the heartbeat for the session just claimed under [sessionId]. */
    fun onClaimed(sessionId: String) {
        heartbeat?.cancel()
        _state.value = DeviceSessionState.Active(sessionId)
        heartbeat = scope.launch {
            while (true) {
                delay(heartbeatIntervalMs)
                val result = deviceSessionRepository.heartbeat(sessionId)
                if (result is HeartbeatResult.Revoked) {
                    _state.value = DeviceSessionState.Revoked(result.holder.deviceLabel)
                    return@launch
                }
            }
        }
    }

    fun acknowledgeRevoked() {
        if (_state.value is DeviceSessionState.Revoked) _state.value = DeviceSessionState.Idle
    }

    fun stopAndRelease() {
        scope.launch { stopAndReleaseSuspending() }
    }

    /** Stops the heartbeat and releases the session; a revoked one is no longer ours to release. */
    suspend fun stopAndReleaseSuspending() {
        heartbeat?.cancel()
        heartbeat = null
        val active = _state.value as? DeviceSessionState.Active ?: return
        _state.value = DeviceSessionState.Idle
        deviceSessionRepository.release(active.sessionId)
    }
}
