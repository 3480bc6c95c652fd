/*
 * Single activity that hosts the Compose UI, wrapping MainAppNavigation in the app theme and a
 * full-screen background surface. Each time it returns to the foreground, it asks AuthViewModel to
 * check auth status again.
 */
package com.gallerio.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.gallerio.app.ui.MainAppNavigation
import com.gallerio.app.ui.theme.GalleRioTheme
import com.gallerio.app.ui.viewmodel.AuthViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * viewModels() scopes the view model to this activity, so the same instance survives
     * configuration changes and is the one onResume calls.
     */
    private val authViewModel: AuthViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            GalleRioTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    MainAppNavigation()
                }
            }
        }
    }

    /**
     * onResume also runs right after onCreate on first launch, so the auth check happens at
     * startup as well as on every return.
     */
    override fun onResume() {
        super.onResume()
        // Re-check auth status whenever the activity comes back to the foreground.
        authViewModel.checkAuthStatus()
    }
}
