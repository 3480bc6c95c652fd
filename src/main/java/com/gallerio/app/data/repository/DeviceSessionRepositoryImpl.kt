package com.gallerio.app.data.repository

import android.util.Log
import com.gallerio.app.data.DeviceIdProvider
import com.gallerio.app.data.network.ApiClient
import com.gallerio.app.data.sync.syncPost
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The HTTP-facing half of the same-account concurrent-session lock.
 */
@Singleton
class DeviceSessionRepositoryImpl @Inject constructor(
    private val apiClient: ApiClient,
    private val deviceIdProvider: DeviceIdProvider
) : DeviceSessionRepository {

    companion object {
        private const val TAG = "DeviceSession"
    }

    /**
     * Every endpoint gets the same employee and device identity, so claim, heartbeat and release
     * refer to one lock entry.
     */
    private fun baseBody(employeeId: String): JSONObject = JSONObject()
        .put("employeeId", employeeId)
        .put("deviceId", deviceIdProvider.deviceId)
        .put("deviceLabel", deviceIdProvider.deviceLabel)

    /**
     * A missing holder or blank label becomes "another device", and a missing timestamp becomes 0,
     * so a denial always carries a holder.
     */
    private fun holderFrom(res: JSONObject): SessionHolder {
        val holder = res.optJSONObject("holder")
        return SessionHolder(
            deviceLabel = holder?.optString("deviceLabel")?.takeIf { it.isNotBlank() }
                ?: "another device",
            lastHeartbeatAt = holder?.optLong("lastHeartbeatAt") ?: 0L
        )
    }

    override suspend fun claim(employeeId: String): ClaimResult = withContext(Dispatchers.IO) {
        try {
            // A non-object response throws JSONException, and the generic catch turns that
            // into OfflineGranted.
            val res = apiClient.syncPost("device-session/claim", baseBody(employeeId))
            // A missing "granted" field reads as false, so the claim is denied rather than
            // granted.
            if (res.optBoolean("granted", false)) ClaimResult.Granted
            else ClaimResult.Denied(holderFrom(res))
        } catch (e: IOException) {
            // Offline/unreachable -> fail open and grant locally; reconciled on reconnect.
            Log.w(TAG, "claim() offline - granting locally, will reconcile on reconnect", e)
            ClaimResult.OfflineGranted
        } catch (e: Exception) {
            // Anything else (e.g. a malformed response) also grants locally to avoid lockout.
            Log.w(TAG, "claim() failed - granting locally to avoid lockout", e)
            ClaimResult.OfflineGranted
        }
    }

    override suspend fun heartbeat(employeeId: String): HeartbeatResult = withContext(Dispatchers.IO) {
        try {
            val res = apiClient.syncPost("device-session/heartbeat", baseBody(employeeId))
            // A missing "valid" field reads as false and revokes the session.
            if (res.optBoolean("valid", false)) HeartbeatResult.Valid
            else HeartbeatResult.Revoked(holderFrom(res))
        } catch (e: IOException) {
            HeartbeatResult.Unreachable
        } catch (e: Exception) {
            // Any other failure is treated as unreachable rather than revoking the session.
            Log.w(TAG, "heartbeat() failed - treating as unreachable", e)
            HeartbeatResult.Unreachable
        }
    }

    override suspend fun release(employeeId: String) {
        withContext(Dispatchers.IO) {
            // Best-effort; the lock expires server-side if this call never lands.
            try {
                // The response is ignored, and any thrown failure is only logged.
                apiClient.syncPost("device-session/release", baseBody(employeeId))
            } catch (e: Exception) {
                Log.w(TAG, "release() failed - lock will expire server-side", e)
            }
        }
    }
}
