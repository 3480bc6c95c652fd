/*
 * Wraps PurchaseInvoiceViewModel_HiltModules.KeyModule.provide() as a Dagger Factory<Boolean>,
 * handed out through one lazily created shared instance.
 */
package com.gallerio.app.ui.viewmodel;

import dagger.internal.Factory;

public final class PurchaseInvoiceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PurchaseInvoiceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PurchaseInvoiceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises INSTANCE on the first access from create(), so create() always returns the
   * same object without explicit locking.
   */
  private static final class InstanceHolder {
    private static final PurchaseInvoiceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PurchaseInvoiceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
