/*
 * Queues SyncWorker with WorkManager in two ways: a periodic job every 15 minutes and a one-off
 * run. Both may only run while the device has a network connection. Each uses a unique work name,
 * so repeated calls don't pile up copies.
 */
package com.gallerio.app.data.sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/** Enqueues [SyncWorker] through WorkManager: every 15 minutes, and at once after a local change. */
@Singleton
class SyncScheduler @Inject constructor(@ApplicationContext private val context: Context) {
    private val online = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

    fun schedulePeriodic() {
        val request = PeriodicWorkRequestBuilder<SyncWorker>(15, TimeUnit.MINUTES)
            .setConstraints(online)
            .build()
        // KEEP leaves an already queued "sync-periodic" job and its timing alone, so calling this
        // on every start doesn't reset the cycle.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork("sync-periodic", ExistingPeriodicWorkPolicy.KEEP, request)
    }

    fun requestImmediateSync() {
        val request = OneTimeWorkRequestBuilder<SyncWorker>().setConstraints(online).build()
        // REPLACE cancels any pending or running "sync-now" job and queues this one, so a burst of
        // local changes ends in one latest request.
        WorkManager.getInstance(context)
            .enqueueUniqueWork("sync-now", ExistingWorkPolicy.REPLACE, request)
    }
}
