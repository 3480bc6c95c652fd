package com.gallerio.app.data.repository

/** Outcome of [DeviceSessionRepository.claim]. */
sealed class ClaimResult {
    /**
     * Claim refused; [holder] is whoever currently has the session.
     */
    data class Denied(val holder: SessionHolder) : ClaimResult()
    object Granted : ClaimResult()
    /** Granted without confirmation from the cloud. */
    object OfflineGranted : ClaimResult()
}
