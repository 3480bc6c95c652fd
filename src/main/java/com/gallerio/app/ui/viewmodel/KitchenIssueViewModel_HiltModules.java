/*
 * Registers KitchenIssueViewModel with Hilt's view model maps using two Dagger modules keyed
 * lazily by its class. BindsModule maps that key to the injected instance as a ViewModel.
 * KeyModule maps the same key to a constant true in a Boolean map.
 */
package com.gallerio.app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class KitchenIssueViewModel_HiltModules {
  private KitchenIssueViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(KitchenIssueViewModel.class)
    public abstract ViewModel binds(KitchenIssueViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(KitchenIssueViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
