package com.gallerio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.gallerio.app.data.DeviceSessionManager
import com.gallerio.app.data.DeviceSessionState
import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.SessionManager
import com.gallerio.app.data.local.Employee
import com.gallerio.app.data.repository.AuthRepository
import com.gallerio.app.data.repository.AuthUiState
import com.gallerio.app.data.repository.ClaimResult
import com.gallerio.app.data.repository.DeviceSessionRepository
import com.gallerio.app.data.repository.EmployeeRepository
import com.gallerio.app.data.repository.SettingsRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Drives the tablet PIN screen for a single signed-in tenant.
 *
 * A tenant is expected to be signed in whenever this screen is used — read from
 * [AuthRepository.authState].
 *
 * It turns an entered PIN into exactly one [PinUnlockResult]:
 *  - [PinUnlockResult.Success]      — the PIN matches either a staff PIN or the
 *                                     owner's per-device PIN (tablet admin). On
 *                                     success the matching [Employee] (or none, for
 *                                     the owner) is made current.
 *  - [PinUnlockResult.WrongPin]     — the PIN matches neither.
 *  - [PinUnlockResult.DeviceInUse]  — the account behind the PIN is already held
 *                                     by another device, so the claim was denied.
 */
@HiltViewModel
class PinLoginViewModel @Inject constructor(
    private val preferencesManager: PreferencesManager,
    private val employeeRepository: EmployeeRepository,
    private val sessionManager: SessionManager,
    private val authRepository: AuthRepository,
    private val deviceSessionRepository: DeviceSessionRepository,
    private val deviceSessionManager: DeviceSessionManager,
    settingsRepository: SettingsRepository,
) : ViewModel() {

    /** The tenant's business name shown on the PIN screen; `null` while unset or
     *  blank. Re-emits when settings change. */
    val businessName: StateFlow<String?> = settingsRepository.observe()
        .map { it?.businessName?.takeIf(String::isNotBlank) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * A one-shot, human message to show on this screen when the account was
     * signed out from another device. Non-`null` only while the
     * [DeviceSessionState.Revoked] state is parked here awaiting acknowledgement.
     * Tells the staffer *why* they were bounced back to sign-in.
     *
     * Cleared via [acknowledgeRevocation].
     */
    val revocationMessage: StateFlow<String?> = deviceSessionManager.state
        .map { state ->
            (state as? DeviceSessionState.Revoked)
                ?.let { "Signed out - your account was opened on ${it.holderLabel}." }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /** Acknowledge the one-shot revocation notice so it isn't shown again. */
    fun acknowledgeRevocation() = deviceSessionManager.acknowledgeRevoked()

    /** The tenant this till is signed into. Nullable in [AuthUiState] by schema but
     *  expected once we're on this screen; a missing or blank id is an error. */
    private val tenantId: String
        get() = (authRepository.authState.value as? AuthUiState.SignedIn)?.tenantId
            ?.takeIf { it.isNotBlank() }
            ?: error("PinLoginViewModel used with no signed-in tenant")

    /** Sentinel session id for the tablet-admin (owner) device PIN — it has no
     *  backing `Employee` row, so it gets its own reserved id. */
    private val ownerEmployeeId = "OWNER"

    /** Whether this device already has an admin PIN configured (fast, local). Lets
     *  the screen skip the enrolment step for returning devices. */
    val hasDevicePin: Boolean get() = preferencesManager.getDevicePin(tenantId) != null

    /**
     * First-run enrolment: store this device's admin PIN. Rejects a PIN that
     * collides with an existing staff PIN so the owner PIN can never shadow a
     * specific employee.
     */
    fun setDevicePin(pin: String, onResult: (error: String?) -> Unit) {
        viewModelScope.launch {
            // The collision check runs before anything is written, so a rejected PIN leaves any
            // existing device PIN in place.
            if (employeeRepository.getByPin(pin) != null) {
                onResult("This PIN is already assigned to a staff member. Choose a different PIN for admin unlock.")
                return@launch
            }
            // The device PIN is stored per tenant, so each tenant signed in on this device has its
            // own.
            preferencesManager.setDevicePin(tenantId, pin)
            onResult(null)
        }
    }

    /**
     * Validate [pin] and, on a match, establish the current session + device lock.
     *
     * A staff PIN is checked first; the device PIN only applies when no staff
     * member matches.
     */
    fun verifyPin(pin: String, onResult: (PinUnlockResult) -> Unit) {
        viewModelScope.launch {
            // A blank PIN skips the lookup entirely, so it can never match a staff row.
            val employee = if (pin.isBlank()) null else employeeRepository.getByPin(pin)
            // A staff match wins over the device PIN. Enrolment rejects colliding PINs, so both
            // should not normally match at once.
            val sessionId = when {
                employee != null -> employee.id
                // The blank check means blank input always ends in WrongPin, whatever the stored
                // device PIN is.
                pin.isNotBlank() && pin == preferencesManager.getDevicePin(tenantId) -> ownerEmployeeId
                else -> {
                    // Every path calls onResult exactly once; the early returns prevent a second
                    // result.
                    onResult(PinUnlockResult.WrongPin)
                    return@launch
                }
            }

            // Claim this account for THIS device. This is the gate that stops two
            // devices running the same account at once: if another device holds the
            // account, the claim is denied and we surface the lock instead of
            // granting a concurrent session.
            when (val result = deviceSessionRepository.claim(sessionId)) {
                is ClaimResult.Denied -> {
                    // The owner session has no Employee, and some staff names may be blank. Both
                    // cases fall back to a generic label.
                    val who = employee?.name?.takeIf { it.isNotBlank() } ?: "This account"
                    onResult(PinUnlockResult.DeviceInUse(blockMessage(who, result)))
                    return@launch
                }
                // An offline grant unlocks exactly like an online one. Only an explicit denial
                // blocks the sign-in.
                ClaimResult.Granted, ClaimResult.OfflineGranted -> Unit
            }

            // The current employee and the heartbeat are set only after the claim succeeds. A
            // denied claim returns above with no session state changed.
            sessionManager.setCurrentEmployee(employee) // null → owner session
            // The owner's heartbeat runs under the reserved OWNER id, the same id that was
            // claimed.
            deviceSessionManager.onClaimed(sessionId)  // start the heartbeat
            onResult(PinUnlockResult.Success)
        }
    }

    /** Explains which device holds the account and how recently it was active. */
    private fun blockMessage(who: String, denied: ClaimResult.Denied): String {
        val lastHeartbeatAt = denied.holder.lastHeartbeatAt
        // A non-positive heartbeat time means the holder's last activity is unknown, so no age is
        // computed from it.
        val active = if (lastHeartbeatAt <= 0L) {
            "recently"
        } else {
            // Integer division rounds down, so 150_000 ms since the heartbeat reads "2 min ago".
            // The floor at zero keeps a heartbeat stamped ahead of this device's clock from
            // producing a negative age.
            val minutes = ((System.currentTimeMillis() - lastHeartbeatAt) / 60_000L).coerceAtLeast(0L)
            if (minutes < 1L) "just now" else "$minutes min ago"
        }
        return "$who is already signed in on ${denied.holder.deviceLabel} (active $active). " +
            "Sign out there first, or wait a few minutes and try again."
    }

    /** Wipe this tenant's device PIN. */
    fun resetDevicePin() = preferencesManager.clearDevicePin(tenantId)
}
