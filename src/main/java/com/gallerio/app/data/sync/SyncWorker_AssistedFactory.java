/*
 * Lets Hilt's worker support build SyncWorker with the Context and WorkerParameters supplied at
 * run time.
 */
package com.gallerio.app.data.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SyncWorker_AssistedFactory extends WorkerAssistedFactory<SyncWorker> {
}
