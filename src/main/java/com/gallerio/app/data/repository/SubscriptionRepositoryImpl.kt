/*
 * Keeps the device's cached subscription entitlement in step with the cloud. refresh GETs the
 * subscription endpoint, parses the JSON into a SubscriptionStatus, writes each field to
 * PreferencesManager and then pushes it to the cached StateFlow. redeem POSTs a license key,
 * checks the reply's ok flag and then calls refresh, so the status it returns and the cache both
 * reflect the redemption. Each network call goes through executeForBody on the IO dispatcher
 * inside runCatching, so HTTP and JSON errors become Result.failure. The flow starts from whatever
 * PreferencesManager already holds.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.network.ApiClient

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

import okhttp3.Request

import org.json.JSONObject

@Singleton
class SubscriptionRepositoryImpl @Inject constructor(
    private val apiClient: ApiClient,
    private val preferencesManager: PreferencesManager,
) : SubscriptionRepository {

    /**
     * readCache runs during construction, so the flow holds the stored state before any refresh,
     * and holds null if no status was ever saved.
     */
    private val _cached = MutableStateFlow(readCache())
    override val cached: StateFlow<SubscriptionStatus?> = _cached.asStateFlow()

    override suspend fun refresh(): Result<SubscriptionStatus> = runCatching {
        val request = apiClient.request("subscription").get().build()
        val response = executeForBody(request)
        parseAndCache(JSONObject(response))
    }

    override suspend fun redeem(licenseKey: String): Result<SubscriptionStatus> = runCatching {
        val payload = JSONObject().put("licenseKey", licenseKey)
        val request = apiClient.request("subscription/redeem")
            .post(apiClient.jsonBody(payload.toString()))
            .build()

        val json = JSONObject(executeForBody(request))
        // A missing ok counts as false, so a 2xx reply without ok true still fails, with the
        // reply's error text or "Redemption failed.".
        if (!json.optBoolean("ok")) {
            error(json.optString("error", "Redemption failed."))
        }
        // Refresh so the cache and the returned status reflect the redemption.
        refresh().getOrThrow()
    }

    /**
     * Run [request] on the IO dispatcher and return the body string, throwing
     * an [IllegalStateException] with the server's `error` field on non-2xx.
     *
     * Throwing here is how [runCatching] in the callers turns server errors
     * into `Result.failure` with a readable message.
     */
    private suspend fun executeForBody(request: okhttp3.Request): String =
        withContext(Dispatchers.IO) {
            apiClient.http.newCall(request).execute().use { resp ->
                val body = resp.body.string()
                if (!resp.isSuccessful) {
                    // A body that is not JSON makes JSONObject throw, which becomes null here.
                    // That case and a blank error both fall back, so an HTML 502 page gives
                    // "Request failed (502).".
                    val msg = runCatching { JSONObject(body).optString("error") }
                        .getOrNull()
                        ?.takeIf(String::isNotBlank)
                        ?: "Request failed (${resp.code})."
                    error(msg)
                }
                body
            }
        }

    private fun parseAndCache(json: JSONObject): SubscriptionStatus {
        // isNull is true for a missing key as well as a JSON null, so an absent plan or tier
        // becomes null rather than an empty string.
        val status = json.optString("status", "trial")
        val plan  = if (json.isNull("plan"))  null else json.optString("plan")
        val tier  = if (json.isNull("tier"))  null else json.optString("tier")
        // 0 means unset; coerce to null so the lockout predicate is unambiguous.
        val trialEndsAt        = json.optLong("trialEndsAt", 0L).takeIf { it > 0L }
        val subscriptionEndsAt = json.optLong("subscriptionEndsAt", 0L).takeIf { it > 0L }

        val parsed = SubscriptionStatus(
            status            = status,
            plan              = plan,
            tier              = tier,
            trialEndsAt       = trialEndsAt,
            subscriptionEndsAt = subscriptionEndsAt,
        )

        preferencesManager.cachedSubscriptionStatus            = parsed.status
        preferencesManager.cachedSubscriptionPlan              = parsed.plan
        preferencesManager.cachedSubscriptionTier              = parsed.tier
        // Preferences hold 0 for an unset time, and readCache turns 0 back into null, so the value
        // is the same after a save and reload.
        preferencesManager.cachedTrialEndsAt                   = parsed.trialEndsAt ?: 0L
        preferencesManager.cachedSubscriptionEndsAt            = parsed.subscriptionEndsAt ?: 0L
        preferencesManager.cachedSubscriptionLastCheckedAt     = System.currentTimeMillis()

        _cached.value = parsed
        return parsed
    }

    private fun readCache(): SubscriptionStatus? {
        val status = preferencesManager.cachedSubscriptionStatus ?: return null
        return SubscriptionStatus(
            status             = status,
            plan               = preferencesManager.cachedSubscriptionPlan,
            tier               = preferencesManager.cachedSubscriptionTier,
            trialEndsAt        = preferencesManager.cachedTrialEndsAt.takeIf { it > 0L },
            subscriptionEndsAt = preferencesManager.cachedSubscriptionEndsAt.takeIf { it > 0L },
        )
    }
}
