/*
 * Starts the app's long-lived services when the process is created: sets up Amplify with the
 * Cognito auth plugin, schedules periodic sync, starts the LAN server service if enabled, and runs
 * a background loop that calls the KOT auto-printer every six seconds. It also gives WorkManager a
 * Hilt worker factory, so workers get their injected dependencies.
 */
package com.gallerio.app

import android.app.Application
import android.content.Intent
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.amplifyframework.AmplifyException
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.configuration.AmplifyOutputs
import com.gallerio.app.data.lan.LanPairingManager
import com.gallerio.app.data.sync.KotAutoPrinter
import com.gallerio.app.data.sync.SyncScheduler
import com.gallerio.app.lan.LanServerService
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltAndroidApp(Application::class)
class GalleRioApplication : Hilt_GalleRioApplication(), Configuration.Provider {

    @Inject lateinit var workerFactory: HiltWorkerFactory
    @Inject lateinit var syncScheduler: SyncScheduler
    @Inject lateinit var kotAutoPrinter: KotAutoPrinter
    @Inject lateinit var lanPairingManager: LanPairingManager

    /**
     * WorkManager reads this when it initializes, so workerFactory must already be injected by
     * then.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        // Hilt injects the lateinit fields in super.onCreate(), so nothing below may run before
        // it, or an UninitializedPropertyAccessException would be thrown.
        super.onCreate()

        try {
            Amplify.addPlugin(AWSCognitoAuthPlugin())
            Amplify.configure(
                AmplifyOutputs(R.raw.amplify_outputs),
                applicationContext
            )
            Log.i("GalleRioApplication", "Amplify initialized")
        } catch (error: AmplifyException) {
            Log.e("GalleRioApplication", "Could not initialize Amplify", error)
        }

        syncScheduler.schedulePeriodic()

        // Start the LAN server as a foreground service when it is enabled.
        if (lanPairingManager.isServerEnabled.value) {
            ContextCompat.startForegroundService(
                this,
                Intent(this, LanServerService::class.java),
            )
        }

        // The scope is never cancelled and lives as long as the process; catching each tick's
        // exception keeps one failed print from ending the loop.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            while (true) {
                try {
                    kotAutoPrinter.tick()
                } catch (e: Exception) {
                    Log.w("GalleRioApplication", "KOT auto-print tick failed", e)
                }
                // The wait comes after each tick, so ticks start 6000 ms plus the tick's own run
                // time apart, for example 6.5 s when a tick takes 500 ms.
                delay(6000)
            }
        }
    }
}
