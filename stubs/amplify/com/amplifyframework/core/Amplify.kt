// Stand-in for the Amplify classes that the sign-in code calls, because Cognito can't be had here.

package com.amplifyframework.core

import android.content.Context
import com.amplifyframework.AmplifyException
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.auth.cognito.StandInUserPool
import com.amplifyframework.core.configuration.AmplifyOutputs
import org.json.JSONObject

object Amplify {
    @Volatile private var authPlugin: AWSCognitoAuthPlugin? = null

    fun addPlugin(plugin: AWSCognitoAuthPlugin) {
        authPlugin = plugin
    }

    /** Reads the user pool's region, id and client id from the outputs file. */
    fun configure(outputs: AmplifyOutputs, context: Context) {
        if (authPlugin == null) {
            throw AmplifyException("No auth plugin was added.", "Call Amplify.addPlugin(AWSCognitoAuthPlugin()) before configure().")
        }
        val auth = try {
            val text = context.resources.openRawResource(outputs.resourceId).bufferedReader().use { it.readText() }
            JSONObject(text).getJSONObject("auth")
        } catch (e: Exception) {
            throw AmplifyException("Could not read the Amplify outputs.", "Check res/raw/amplify_outputs.json.", e)
        }
        StandInUserPool.configure(auth.optString("aws_region"), auth.optString("user_pool_id"), auth.optString("user_pool_client_id"))
    }
}
