/*
 * Creates SyncWorker objects whose Context and WorkerParameters are passed in at call time, while
 * the SyncEngine comes from a stored provider.
 */
package com.gallerio.app.data.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

public final class SyncWorker_Factory {
  private final Provider<SyncEngine> syncEngineProvider;

  public SyncWorker_Factory(Provider<SyncEngine> syncEngineProvider) {
    this.syncEngineProvider = syncEngineProvider;
  }

  /**
   * The engine is fetched from the provider on every call, so SyncEngine's binding decides whether
   * separate workers share one engine.
   */
  public SyncWorker get(Context context, WorkerParameters params) {
    return newInstance(context, params, syncEngineProvider.get());
  }

  public static SyncWorker_Factory create(Provider<SyncEngine> syncEngineProvider) {
    return new SyncWorker_Factory(syncEngineProvider);
  }

  public static SyncWorker newInstance(Context context, WorkerParameters params,
      SyncEngine syncEngine) {
    return new SyncWorker(context, params, syncEngine);
  }
}
