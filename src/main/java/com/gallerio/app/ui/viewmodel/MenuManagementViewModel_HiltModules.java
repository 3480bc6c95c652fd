/*
 * Registers MenuManagementViewModel with Hilt's view model maps via two Dagger modules keyed
 * lazily by its class. BindsModule contributes the injected instance as a ViewModel entry.
 * KeyModule contributes a constant true under the same key to a Boolean map.
 */
package com.gallerio.app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MenuManagementViewModel_HiltModules {
  private MenuManagementViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(MenuManagementViewModel.class)
    public abstract ViewModel binds(MenuManagementViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(MenuManagementViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
