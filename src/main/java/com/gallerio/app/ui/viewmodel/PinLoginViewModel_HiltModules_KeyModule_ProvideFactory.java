/*
 * Exposes PinLoginViewModel_HiltModules.KeyModule.provide() as a Dagger Factory of Boolean.
 * create() returns a single shared instance, since the factory has no state.
 */
package com.gallerio.app.ui.viewmodel;

import dagger.internal.Factory;

public final class PinLoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PinLoginViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PinLoginViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building INSTANCE until create() first runs, and the JVM builds it
   * only once.
   */
  private static final class InstanceHolder {
    private static final PinLoginViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PinLoginViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
