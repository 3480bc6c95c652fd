// Stand-in for the Amplify classes that the sign-in code calls, because Cognito can't be had here.

package com.amplifyframework.auth.cognito

import android.util.Log
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.cognito.exceptions.service.UserNotConfirmedException
import com.amplifyframework.auth.cognito.exceptions.service.UserNotFoundException
import com.amplifyframework.auth.exceptions.NotAuthorizedException
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

class AWSCognitoAuthPlugin

class AWSCognitoUserPoolTokens(val idToken: String?)

class AuthSessionResult<T>(val value: T?)

class AWSCognitoAuthSession(isSignedIn: Boolean, val userPoolTokensResult: AuthSessionResult<AWSCognitoUserPoolTokens>) :
    AuthSession(isSignedIn)

/**
 * The user pool, kept in memory for the life of the process. The codes that the real pool would
 * mail are written to the log (tag "CognitoStandIn") and can be read by a test through
 * [confirmationCode] and [resetCode]; [setRole] and [clear] are also for tests.
 */
object StandInUserPool {
    private const val TAG = "CognitoStandIn"

    private class User(val email: String, var password: String, val attributes: MutableMap<String, String>) {
        val sub: String = UUID.randomUUID().toString()
        var confirmed = false
        var confirmationCode: String? = null
        var resetCode: String? = null
    }

    private val users = HashMap<String, User>()
    private var idToken: String? = null
    private var issuer: String? = null
    private var clientId = ""
    private val signingKey = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private val random = SecureRandom()

    /** The code handed out at sign-up for [email], until it is used. */
    @Synchronized fun confirmationCode(email: String): String? = users[email]?.confirmationCode

    /** The code handed out by resetPassword for [email], until it is used. */
    @Synchronized fun resetCode(email: String): String? = users[email]?.resetCode

    /** Sets the user's custom:role claim; like a real token, it shows in ID tokens issued from the next sign-in. */
    @Synchronized fun setRole(email: String, role: String) {
        user(email).attributes["custom:role"] = role
    }

    /** Forgets all users and the signed-in session. */
    @Synchronized fun clear() {
        users.clear()
        idToken = null
    }

    @Synchronized internal fun configure(region: String, userPoolId: String, userPoolClientId: String) {
        issuer = "https://cognito-idp.$region.amazonaws.com/$userPoolId"
        clientId = userPoolClientId
    }

    @Synchronized internal fun signUp(email: String, password: String, attributes: List<AuthUserAttribute>) {
        requireConfigured()
        if (email in users) throw AuthException("User already exists.", "Sign in, or use another email address.")
        val attrs = attributes.associate { it.key.keyString to it.value }.toMutableMap()
        attrs.putIfAbsent("email", email)
        val user = User(email, password, attrs)
        user.confirmationCode = sendCode("Confirmation", email)
        users[email] = user
    }

    @Synchronized internal fun confirmSignUp(email: String, code: String) {
        requireConfigured()
        val user = user(email)
        if (user.confirmed) throw AuthException("User is already confirmed.", "Sign in.")
        if (code != user.confirmationCode) throw AuthException("Invalid verification code provided.", "Enter the code from the email.")
        user.confirmed = true
        user.confirmationCode = null
        user.attributes["custom:tenantId"] = UUID.randomUUID().toString()
    }

    @Synchronized internal fun signIn(email: String, password: String) {
        requireConfigured()
        val user = user(email)
        if (password != user.password) throw NotAuthorizedException()
        if (!user.confirmed) throw UserNotConfirmedException()
        idToken = mintIdToken(user)
    }

    @Synchronized internal fun session(): AWSCognitoAuthSession {
        requireConfigured()
        val token = idToken
        return AWSCognitoAuthSession(token != null, AuthSessionResult(token?.let { AWSCognitoUserPoolTokens(it) }))
    }

    @Synchronized internal fun resetPassword(email: String) {
        requireConfigured()
        val user = user(email)
        user.resetCode = sendCode("Password reset", email)
    }

    @Synchronized internal fun confirmResetPassword(email: String, newPassword: String, code: String) {
        requireConfigured()
        val user = user(email)
        if (user.resetCode == null || code != user.resetCode) {
            throw AuthException("Invalid verification code provided.", "Enter the code from the email.")
        }
        user.password = newPassword
        user.resetCode = null
    }

    @Synchronized internal fun signOut() {
        idToken = null
    }

    private fun requireConfigured() {
        if (issuer == null) throw AuthException("Amplify has not been configured.", "Call Amplify.configure() first.")
    }

    private fun user(email: String) = users[email] ?: throw UserNotFoundException()

    private fun sendCode(kind: String, email: String): String {
        val code = (100000 + random.nextInt(900000)).toString()
        Log.i(TAG, "$kind code for $email: $code")
        return code
    }

    private fun b64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    /** An ID token: a JWT signed with this process's own key, carrying the user's attributes as claims. */
    private fun mintIdToken(user: User): String {
        val now = System.currentTimeMillis() / 1000
        val claims = JSONObject(user.attributes as Map<*, *>)
            .put("sub", user.sub).put("email_verified", true).put("cognito:username", user.email)
            .put("iss", issuer).put("aud", clientId).put("token_use", "id").put("iat", now).put("exp", now + 3600)
        val signed = b64("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." + b64(claims.toString().toByteArray())
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(signingKey, "HmacSHA256")) }
        return signed + "." + b64(mac.doFinal(signed.toByteArray()))
    }
}
