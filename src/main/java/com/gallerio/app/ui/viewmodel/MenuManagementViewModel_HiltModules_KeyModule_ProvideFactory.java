/*
 * Turns MenuManagementViewModel_HiltModules.KeyModule.provide() into a Dagger Factory of Boolean.
 * The factory has no state, so create() returns the same instance every time.
 */
package com.gallerio.app.ui.viewmodel;

import dagger.internal.Factory;

public final class MenuManagementViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MenuManagementViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MenuManagementViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialization-on-demand holder: INSTANCE is built once, on the first call to create(), and
   * class initialization makes this thread-safe.
   */
  private static final class InstanceHolder {
    private static final MenuManagementViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MenuManagementViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
