// Stand-in for the Amplify classes that the sign-in code calls, because Cognito can't be had here.

package com.amplifyframework.core.configuration

/** Names the raw resource (amplify_outputs.json) that Amplify.configure reads. */
class AmplifyOutputs(val resourceId: Int)
