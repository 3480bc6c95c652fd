/*
 * Builds requests for the cloud API and sends them through a client whose interceptor adds auth.
 * request joins a path onto baseUrl, and jsonBody wraps a string as a JSON body.
 */
package com.gallerio.app.data.network

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

private val JSON = "application/json".toMediaType()

@Singleton
class ApiClient @Inject constructor(
    authInterceptor: CognitoAuthInterceptor
) {
    /** The cloud API; the system property "gallerio.api.baseUrl" points it elsewhere (a test server). */
    val baseUrl: String = System.getProperty("gallerio.api.baseUrl") ?: "https://api.pos-backend.example/prod/"

    val http: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(authInterceptor)
        .build()

    fun jsonBody(json: String) = json.toRequestBody(JSON)

    // Trimming on both sides leaves exactly one slash at the join, so a base ending "prod/" plus
    // "/orders" gives "prod/orders".
    fun request(path: String) = Request.Builder().url("${baseUrl.trimEnd('/')}/${path.trimStart('/')}")
}
