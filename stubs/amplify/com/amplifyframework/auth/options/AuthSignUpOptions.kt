// Stand-in for the Amplify classes that the sign-in code calls, because Cognito can't be had here.

package com.amplifyframework.auth.options

import com.amplifyframework.auth.AuthUserAttribute

class AuthSignUpOptions private constructor(val userAttributes: List<AuthUserAttribute>) {
    class Builder {
        private var attributes = emptyList<AuthUserAttribute>()
        fun userAttributes(attributes: List<AuthUserAttribute>) = apply { this.attributes = attributes }
        fun build() = AuthSignUpOptions(attributes)
    }

    companion object {
        fun builder() = Builder()
    }
}
