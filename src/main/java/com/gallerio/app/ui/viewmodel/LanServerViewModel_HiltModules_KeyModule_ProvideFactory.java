/*
 * Adapts LanServerViewModel_HiltModules.KeyModule.provide() to a Dagger Factory of Boolean.
 * create() always returns one shared, stateless instance.
 */
package com.gallerio.app.ui.viewmodel;

import dagger.internal.Factory;

public final class LanServerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LanServerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LanServerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: INSTANCE is created once, when create() first touches this class, and class
   * loading makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final LanServerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LanServerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
