package com.gallerio.app.data.repository

/**
 * State of the currently signed-in workspace as last reported by the cloud.
 *
 * Cloud is authoritative; this is a cache.
 */
data class SubscriptionStatus(
    val status: String,
    val plan: String?,
    val tier: String?,
    val trialEndsAt: Long?,
    val subscriptionEndsAt: Long?,
) {
    /**
     * Locked out when the row's own status already says "expired"/"cancelled",
     * or when the trial/subscription end timestamp has passed while the status
     * is still "trial"/"active".
     */
    fun isLockedOut(now: Long = System.currentTimeMillis()): Boolean {
        if (status in BLOCKED_STATUSES) return true
        // Strict < keeps access at exactly the end millisecond; a null end date never locks out.
        if (status == "trial" && trialEndsAt != null && trialEndsAt < now) return true
        if (status == "active" && subscriptionEndsAt != null && subscriptionEndsAt < now) return true
        // Any other status, including an unrecognised string, stays unlocked.
        return false
    }
}

/**
 * Matched case-sensitively, so "Expired" would not block.
 */
private val BLOCKED_STATUSES = setOf("expired", "cancelled")
