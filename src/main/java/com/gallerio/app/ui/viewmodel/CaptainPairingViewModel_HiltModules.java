/*
 * Puts CaptainPairingViewModel into Hilt's view model maps, keyed lazily by its class. BindsModule
 * binds the concrete view model as a ViewModel, and KeyModule contributes a true flag under the
 * same key. Private constructors keep both modules from being created elsewhere.
 */
package com.gallerio.app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CaptainPairingViewModel_HiltModules {
  private CaptainPairingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CaptainPairingViewModel.class)
    public abstract ViewModel binds(CaptainPairingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CaptainPairingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
