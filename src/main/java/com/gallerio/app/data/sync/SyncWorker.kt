/*
 * Runs one SyncEngine cycle per WorkManager job. The result comes from the engine's shared state,
 * not from a return value.
 */
package com.gallerio.app.data.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/** Runs one sync cycle; HiltWorkerFactory creates it with the app's [SyncEngine]. */
@HiltWorker
class SyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val syncEngine: SyncEngine
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        syncEngine.syncNow()
        // The state is read after syncNow returns. A set lastError makes WorkManager retry later
        // with its backoff.
        return if (syncEngine.state.value.lastError == null) Result.success() else Result.retry()
    }
}
