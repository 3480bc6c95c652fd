/*
 * Sends a license-key generation request for a tier, duration and count, and turns the JSON reply
 * into a list of key strings wrapped in a Result.
 */
package com.gallerio.app.data.repository

import com.gallerio.app.data.network.ApiClient
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

// POSTs a key-generation request. A failed response's `error` message is surfaced
// as the failure so the caller can show it.
@Singleton
class LicenseKeyRepositoryImpl @Inject constructor(
    private val apiClient: ApiClient
) : LicenseKeyRepository {

    /**
     * Every exception, from an HTTP failure or a JSON parse error alike, is caught by runCatching
     * and returned as Result.failure rather than thrown to the caller.
     */
    override suspend fun generate(tier: String, durationDays: Int, count: Int): Result<List<String>> =
        runCatching {
            val body = JSONObject()
                .put("tier", tier)
                .put("durationDays", durationDays)
                .put("count", count)
                .toString()
            val request = apiClient.request("license-keys")
                .post(apiClient.jsonBody(body))
                .build()
            // The blocking execute call runs on the IO dispatcher so the calling coroutine's
            // thread is not held while waiting.
            val responseText = withContext(Dispatchers.IO) {
                apiClient.http.newCall(request).execute().use { response ->
                    val text = response.body.string()
                    if (!response.isSuccessful) {
                        // The error body may not be JSON; a parse failure becomes null and a
                        // missing field gives a blank string, so both fall back to the status
                        // message, e.g. an HTML 503 reply yields "Request failed (503).".
                        val serverError = runCatching { JSONObject(text).optString("error") }.getOrNull()
                        throw IllegalStateException(serverError?.takeIf { it.isNotBlank() } ?: "Request failed (${response.code}).")
                    }
                    text
                }
            }
            // A success body without a `keys` array makes getJSONArray throw, which also ends as a
            // failure result.
            val keysJson = JSONObject(responseText).getJSONArray("keys")
            (0 until keysJson.length()).map { keysJson.getString(it) }
        }
}
