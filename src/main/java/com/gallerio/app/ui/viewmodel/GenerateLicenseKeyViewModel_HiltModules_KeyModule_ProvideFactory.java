/*
 * Serves the GenerateLicenseKeyViewModel KeyModule flag as a Dagger factory of Boolean. create
 * returns one shared instance that a nested holder class creates on first access, and get returns
 * KeyModule.provide, which is always true.
 */
package com.gallerio.app.ui.viewmodel;

import dagger.internal.Factory;

public final class GenerateLicenseKeyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GenerateLicenseKeyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GenerateLicenseKeyViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final GenerateLicenseKeyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GenerateLicenseKeyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
