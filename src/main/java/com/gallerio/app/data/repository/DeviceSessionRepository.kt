package com.gallerio.app.data.repository

/** Counter-session control for this device. */
interface DeviceSessionRepository {
    /**
     * Claims the counter session for [employeeId]. [ClaimResult.Denied] carries
     * the current holder.
     */
    suspend fun claim(employeeId: String): ClaimResult

    /** Heartbeat for the session held by [employeeId]. */
    suspend fun heartbeat(employeeId: String): HeartbeatResult

    /** Releases the session held by [employeeId]. */
    suspend fun release(employeeId: String)
}
