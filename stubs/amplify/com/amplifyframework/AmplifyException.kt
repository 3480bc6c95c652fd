// Stand-in for the Amplify classes that the sign-in code calls, because Cognito can't be had here.

package com.amplifyframework

open class AmplifyException(
    message: String,
    val recoverySuggestion: String,
    cause: Throwable? = null
) : Exception(message, cause)
