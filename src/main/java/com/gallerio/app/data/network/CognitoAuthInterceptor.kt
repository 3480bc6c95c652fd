/*
 * Adds the Cognito ID token from Amplify as a Bearer Authorization header to each outgoing
 * request, fetching the session again on every call.
 */
package com.gallerio.app.data.network

import javax.inject.Inject

import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.kotlin.core.Amplify

import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.Response

class CognitoAuthInterceptor @Inject constructor() : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Blocks the OkHttp thread until the fetch finishes. Any exception or missing token yields
        // null.
        val token = runBlocking {
            try {
                val session = Amplify.Auth.fetchAuthSession() as? AWSCognitoAuthSession
                session?.userPoolTokensResult?.value?.idToken
            } catch (e: Exception) {
                null
            }
        }
        // With no token, the request is sent unchanged, without an Authorization header.
        val req = if (token != null) chain.request().newBuilder()
            .header("Authorization", "Bearer $token")
            .build()
        else chain.request()
        return chain.proceed(req)
    }
}
