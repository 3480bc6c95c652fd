/*
 * Adds InventoryItemViewModel to Hilt's view model maps through two Dagger modules that share a
 * lazy class key. BindsModule binds the injected view model as a ViewModel map entry. KeyModule
 * contributes a constant true under the same key to a Boolean map.
 */
package com.gallerio.app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InventoryItemViewModel_HiltModules {
  private InventoryItemViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(InventoryItemViewModel.class)
    public abstract ViewModel binds(InventoryItemViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(InventoryItemViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
