/*
 * Wraps Amplify Auth for a Cognito user pool and publishes the user's auth status as a StateFlow
 * that starts at Loading. The session check launched at construction and a successful signIn both
 * read email, tenant, role and business name from the ID token's claims, then ask SyncScheduler
 * for an immediate sync. The other calls turn AuthException into a failed Result, and signOut
 * clears local data before reporting SignedOut.
 */
package com.gallerio.app.data.repository

import android.util.Base64
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.auth.cognito.exceptions.service.UserNotConfirmedException
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.kotlin.core.Amplify
import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.SessionManager
import com.gallerio.app.data.sync.SyncScheduler
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

@Singleton
class AuthRepositoryImpl @Inject constructor(
    private val preferencesManager: PreferencesManager,
    private val sessionManager: SessionManager,
    private val syncScheduler: SyncScheduler
) : AuthRepository {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later checkAuthStatus
     * calls still run.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val _authState = MutableStateFlow<AuthUiState>(AuthUiState.Loading)
    override val authState: StateFlow<AuthUiState> = _authState.asStateFlow()

    /**
     * checkAuthStatus uses scope and _authState, which Kotlin initialises in declaration order, so
     * this block must stay below them.
     */
    init {
        checkAuthStatus()
    }

    override fun checkAuthStatus() {
        scope.launch {
            val state = resolveCurrentSession()
            _authState.value = state
            if (state is AuthUiState.SignedIn) {
                syncScheduler.requestImmediateSync()
            }
        }
    }

    private suspend fun resolveCurrentSession(): AuthUiState {
        return try {
            val session = Amplify.Auth.fetchAuthSession()
            val cognitoSession = session as? AWSCognitoAuthSession
            val idToken = cognitoSession?.userPoolTokensResult?.value?.idToken

            // Both a signed-in session and an ID token are required; a session without tokens
            // counts as signed out.
            if (cognitoSession?.isSignedIn == true && idToken != null) {
                val json = decodeJwtPayload(idToken)
                // optString yields an empty string for any claim missing from the token instead of
                // throwing.
                AuthUiState.SignedIn(
                    email = json.optString("email"),
                    tenantId = json.optString("custom:tenantId"),
                    role = json.optString("custom:role"),
                    businessName = json.optString("custom:businessName")
                )
            } else {
                AuthUiState.SignedOut
            }
        } catch (e: Exception) {
            // Any failure, including a token that cannot be split, decoded or parsed, falls back
            // to SignedOut.
            AuthUiState.SignedOut
        }
    }

    override suspend fun signUp(email: String, password: String, businessName: String): Result<Boolean> {
        return try {
            val options = AuthSignUpOptions.builder()
                .userAttributes(
                    listOf(
                        AuthUserAttribute(AuthUserAttributeKey.email(), email),
                        AuthUserAttribute(AuthUserAttributeKey.custom("custom:businessName"), businessName)
                    )
                )
                .build()
            val result = Amplify.Auth.signUp(email, password, options)
            // true means Amplify reports sign-up as incomplete, so a further step such as
            // confirmSignUp remains.
            Result.success(!result.isSignUpComplete)
        } catch (e: AuthException) {
            Result.failure(e)
        }
    }

    override suspend fun confirmSignUp(email: String, code: String): Result<Unit> {
        return try {
            Amplify.Auth.confirmSignUp(email, code)
            Result.success(Unit)
        } catch (e: AuthException) {
            Result.failure(e)
        }
    }

    override suspend fun signIn(email: String, password: String): Result<Unit> {
        return try {
            val result = Amplify.Auth.signIn(email, password)
            if (result.isSignedIn) {
                // State is rebuilt from a fresh session fetch, so its claims come from the new ID
                // token.
                _authState.value = resolveCurrentSession()
                syncScheduler.requestImmediateSync()
                Result.success(Unit)
            } else {
                // The exception is returned, not thrown, so the state keeps its previous value.
                Result.failure(Exception("Additional sign-in step required: ${result.nextStep}"))
            }
        } catch (e: AuthException) {
            // Only an unconfirmed account changes state, steering observers to confirmation for
            // this email; exceptions other than AuthException escape this catch.
            if (e is UserNotConfirmedException) _authState.value = AuthUiState.NeedsConfirmation(email)
            Result.failure(e)
        }
    }

    override suspend fun resetPassword(email: String): Result<Unit> {
        return try {
            Amplify.Auth.resetPassword(email)
            Result.success(Unit)
        } catch (e: AuthException) {
            Result.failure(e)
        }
    }

    override suspend fun confirmResetPassword(email: String, newPassword: String, code: String): Result<Unit> {
        return try {
            Amplify.Auth.confirmResetPassword(email, newPassword, code)
            Result.success(Unit)
        } catch (e: AuthException) {
            Result.failure(e)
        }
    }

    override suspend fun signOut() {
        // Local data is cleared first and the state changes last, so observers reacting to
        // SignedOut find the caches already empty.
        sessionManager.clearSuspending()
        Amplify.Auth.signOut()
        preferencesManager.clearSubscriptionCache()
        _authState.value = AuthUiState.SignedOut
    }

    // Decodes the base64url payload segment of the JWT, restoring the stripped '=' padding.
    private fun decodeJwtPayload(idToken: String): JSONObject {
        // Index 1 is the payload between header and signature; a token without '.' throws here,
        // and resolveCurrentSession turns that into SignedOut.
        val payload = idToken.split(".")[1]
        // Rounds the length up to a multiple of four: a 10-character payload becomes 12 with two
        // '=' added, while 12 stays unchanged.
        val decoded = Base64.decode(payload.padEnd((payload.length + 3) / 4 * 4, '='), Base64.URL_SAFE or Base64.NO_WRAP)
        return JSONObject(String(decoded, Charsets.UTF_8))
    }
}
