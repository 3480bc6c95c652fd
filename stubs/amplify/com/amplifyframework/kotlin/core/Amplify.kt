// Stand-in for the Amplify classes that the sign-in code calls, because Cognito can't be had here.

package com.amplifyframework.kotlin.core

import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.cognito.StandInUserPool
import com.amplifyframework.auth.options.AuthSignUpOptions

class AuthSignUpResult(val isSignUpComplete: Boolean)

class AuthSignInResult(val isSignedIn: Boolean, val nextStep: String)

/** The Kotlin facade; every call goes to the in-memory user pool. */
object Amplify {
    object Auth {
        suspend fun fetchAuthSession(): AuthSession = StandInUserPool.session()

        /** Sign-up always needs a confirmation code, so it is never complete here. */
        suspend fun signUp(username: String, password: String, options: AuthSignUpOptions): AuthSignUpResult {
            StandInUserPool.signUp(username, password, options.userAttributes)
            return AuthSignUpResult(isSignUpComplete = false)
        }

        suspend fun confirmSignUp(username: String, confirmationCode: String) =
            StandInUserPool.confirmSignUp(username, confirmationCode)

        suspend fun signIn(username: String, password: String): AuthSignInResult {
            StandInUserPool.signIn(username, password)
            return AuthSignInResult(isSignedIn = true, nextStep = "DONE")
        }

        suspend fun resetPassword(username: String) = StandInUserPool.resetPassword(username)

        suspend fun confirmResetPassword(username: String, newPassword: String, confirmationCode: String) =
            StandInUserPool.confirmResetPassword(username, newPassword, confirmationCode)

        suspend fun signOut() = StandInUserPool.signOut()
    }
}
