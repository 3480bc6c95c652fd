// Stand-in for the Amplify classes that the sign-in code calls, because Cognito can't be had here.

package com.amplifyframework.auth.cognito.exceptions.service

import com.amplifyframework.auth.AuthException

class UserNotFoundException(message: String = "User does not exist.") :
    AuthException(message, "Check the email address or sign up first.")

class UserNotConfirmedException(message: String = "User is not confirmed.") :
    AuthException(message, "Confirm the account with the code that was sent by email.")
