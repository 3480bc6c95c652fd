/*
 * Exposes InventoryItemViewModel_HiltModules.KeyModule.provide() as a Dagger Factory of Boolean.
 * create() returns one shared instance, since the factory holds no state.
 */
package com.gallerio.app.ui.viewmodel;

import dagger.internal.Factory;

public final class InventoryItemViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InventoryItemViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InventoryItemViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder-class idiom: the JVM builds INSTANCE lazily and exactly once, on the first create()
   * call, without explicit locking.
   */
  private static final class InstanceHolder {
    private static final InventoryItemViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InventoryItemViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
