/*
 * Supplies the KeyModule flag for BillHistoryViewModel as a Dagger factory. create returns one
 * shared instance held in a lazily loaded nested class, and get boxes the true value from
 * KeyModule.provide.
 */
package com.gallerio.app.ui.viewmodel;

import dagger.internal.Factory;

public final class BillHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BillHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BillHistoryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final BillHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BillHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
