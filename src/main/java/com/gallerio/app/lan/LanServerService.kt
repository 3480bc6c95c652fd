/*
 * Foreground service that hosts the LAN HTTP server and its NSD advertisement. onCreate posts a
 * low-importance notification and goes foreground. It then starts the server if it isn't already
 * alive, and registers the advertisement. If either step throws, the error is logged and the
 * service stops itself. onDestroy undoes both steps in reverse order.
 */
package com.gallerio.app.lan

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.gallerio.app.data.lan.LanHttpServer
import com.gallerio.app.data.lan.LanNsdAdvertiser
import com.gallerio.app.data.repository.AuthRepository
import com.gallerio.app.data.repository.AuthUiState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Runs the main till's LAN server in the foreground while it is switched on, and announces it by
 * NSD under the business name so captain devices can find it.
 */
@AndroidEntryPoint(Service::class)
class LanServerService : Hilt_LanServerService() {
    @Inject lateinit var lanHttpServer: LanHttpServer
    @Inject lateinit var lanNsdAdvertiser: LanNsdAdvertiser
    @Inject lateinit var authRepository: AuthRepository

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(NotificationManager::class.java)
        manager?.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "LAN server", NotificationManager.IMPORTANCE_LOW)
        )
        val notification = Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .setContentTitle("LAN server running")
            .setContentText("Captain devices can connect to this till.")
            .build()
        startForeground(NOTIFICATION_ID, notification)
        try {
            if (!lanHttpServer.isAlive) lanHttpServer.startServer()
            // The name comes from the auth state at this moment only. If the user isn't signed in,
            // or the name is blank, "KT POS" is used. A later sign-in doesn't re-register under
            // the new name.
            val name = (authRepository.authState.value as? AuthUiState.SignedIn)?.businessName
            lanNsdAdvertiser.register(name?.takeIf { it.isNotBlank() } ?: "KT POS")
        } catch (e: Exception) {
            Log.e("LanServerService", "could not start the LAN server", e)
            stopSelf()
        }
    }

    /**
     * START_STICKY has the system recreate the service after it is killed, which runs onCreate
     * again and restarts the server.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    /**
     * Returning null means no client can bind, so the service is controlled only by start and stop
     * requests.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // The advertisement is withdrawn before the server stops, so devices stop discovering the
        // till before it stops answering.
        lanNsdAdvertiser.unregister()
        lanHttpServer.stopServer()
        super.onDestroy()
    }

    private companion object {
        const val CHANNEL_ID = "lan_server"
        const val NOTIFICATION_ID = 8991
    }
}
