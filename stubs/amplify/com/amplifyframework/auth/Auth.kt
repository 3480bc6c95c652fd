// Stand-in for the Amplify classes that the sign-in code calls, because Cognito can't be had here.

package com.amplifyframework.auth

import com.amplifyframework.AmplifyException

open class AuthException(message: String, recoverySuggestion: String, cause: Throwable? = null) :
    AmplifyException(message, recoverySuggestion, cause)

class AuthUserAttributeKey private constructor(val keyString: String) {
    companion object {
        fun email() = AuthUserAttributeKey("email")

        /** The key is used verbatim, so custom attributes carry their own "custom:" prefix. */
        fun custom(key: String) = AuthUserAttributeKey(key)
    }
}

class AuthUserAttribute(val key: AuthUserAttributeKey, val value: String)

open class AuthSession(val isSignedIn: Boolean)
