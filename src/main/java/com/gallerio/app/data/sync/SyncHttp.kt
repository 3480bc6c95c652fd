/*
 * Sends the sync and device-session calls through the ApiClient's OkHttp client. syncGet returns
 * the reply text as it is. syncPut and syncPost parse the reply into a JSONObject. All three build
 * a request for the path and pass it to execute, which runs the blocking call on the IO
 * dispatcher.
 */
package com.gallerio.app.data.sync

import com.gallerio.app.data.network.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException

// The sync and device-session calls. A non-2xx reply throws with the server's "error" text, as
// SubscriptionRepositoryImpl does; an unreachable server throws IOException.

suspend fun ApiClient.syncGet(path: String): String = execute(request(path).get().build())

suspend fun ApiClient.syncPut(path: String, body: JSONObject): JSONObject =
    JSONObject(execute(request(path).put(jsonBody(body.toString())).build()))

/**
 * A null body is sent as an empty JSON object, so the POST always carries a JSON body.
 */
suspend fun ApiClient.syncPost(path: String, body: JSONObject? = null): JSONObject =
    JSONObject(execute(request(path).post(jsonBody((body ?: JSONObject()).toString())).build()))

private suspend fun ApiClient.execute(request: Request): String = withContext(Dispatchers.IO) {
    http.newCall(request).execute().use { resp ->
        val body = resp.body.string()
        if (!resp.isSuccessful) {
            // If the body isn't JSON, or its "error" field is missing or blank, the message falls
            // back to the status code, e.g. "Request failed (503).".
            val msg = runCatching { JSONObject(body).optString("error") }.getOrNull()
                ?.takeIf(String::isNotBlank) ?: "Request failed (${resp.code})."
            throw IOException(msg)
        }
        body
    }
}
