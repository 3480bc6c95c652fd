/*
 * Each setter assigns its argument straight to a field of GalleRioApplication, so those fields
 * must be visible within this package. No setter checks for null, and none relies on another
 * having run first.
 */
package com.gallerio.app;

import androidx.hilt.work.HiltWorkerFactory;
import com.gallerio.app.data.lan.LanPairingManager;
import com.gallerio.app.data.sync.KotAutoPrinter;
import com.gallerio.app.data.sync.SyncScheduler;

/**
 * Sets the application's four injected fields; the component calls these while injecting it.
 */
public final class GalleRioApplication_MembersInjector {
  /**
   * Private because the class holds only static setters.
   */
  private GalleRioApplication_MembersInjector() {
  }

  public static void injectWorkerFactory(GalleRioApplication instance,
      HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectSyncScheduler(GalleRioApplication instance,
      SyncScheduler syncScheduler) {
    instance.syncScheduler = syncScheduler;
  }

  public static void injectKotAutoPrinter(GalleRioApplication instance,
      KotAutoPrinter kotAutoPrinter) {
    instance.kotAutoPrinter = kotAutoPrinter;
  }

  public static void injectLanPairingManager(GalleRioApplication instance,
      LanPairingManager lanPairingManager) {
    instance.lanPairingManager = lanPairingManager;
  }
}
