package com.gallerio.app.data.repository

import kotlinx.coroutines.flow.StateFlow

/**
 * Both calls report failures through Result rather than throwing, so callers read the outcome with
 * getOrNull, fold or similar instead of try/catch.
 */
interface SubscriptionRepository {

    /**
     * Latest cached entitlement state (`PreferencesManager.cachedSubscription*`).
     * Emits on every successful [refresh].
     */
    val cached: StateFlow<SubscriptionStatus?>

    /**
     * Pull current entitlement from the cloud and update the cache. Never
     * throws; network failures come back as `Result.failure`.
     */
    suspend fun refresh(): Result<SubscriptionStatus>

    /**
     * Submit a license key to the cloud, then [refresh] so the returned
     * [SubscriptionStatus] is current. Server-side errors (an `error` field
     * in the reply) come back as [Result.failure] with that message inside
     * an [IllegalStateException].
     */
    suspend fun redeem(licenseKey: String): Result<SubscriptionStatus>
}
