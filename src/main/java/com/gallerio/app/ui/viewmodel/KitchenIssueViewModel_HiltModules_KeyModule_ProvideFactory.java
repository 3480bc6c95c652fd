/*
 * Wraps KitchenIssueViewModel_HiltModules.KeyModule.provide() in a Dagger Factory of Boolean.
 * Because the factory holds no state, create() hands out a single shared instance.
 */
package com.gallerio.app.ui.viewmodel;

import dagger.internal.Factory;

public final class KitchenIssueViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KitchenIssueViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KitchenIssueViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class defers creation of INSTANCE until the first create() call. Class
   * initialization guarantees that it is built only once.
   */
  private static final class InstanceHolder {
    private static final KitchenIssueViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KitchenIssueViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
