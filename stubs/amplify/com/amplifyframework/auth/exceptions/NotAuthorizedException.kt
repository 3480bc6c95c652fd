// Stand-in for the Amplify classes that the sign-in code calls, because Cognito can't be had here.

package com.amplifyframework.auth.exceptions

import com.amplifyframework.auth.AuthException

class NotAuthorizedException(message: String = "Incorrect username or password.") :
    AuthException(message, "Check the email address and password.")
