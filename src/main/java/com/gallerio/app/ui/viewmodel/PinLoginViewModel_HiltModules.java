/*
 * Registers PinLoginViewModel with Hilt's view model maps through two Dagger modules sharing a
 * lazy class key. BindsModule puts the injected instance in a ViewModel map. KeyModule puts a
 * constant true in a Boolean map under that same key.
 */
package com.gallerio.app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PinLoginViewModel_HiltModules {
  private PinLoginViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(PinLoginViewModel.class)
    public abstract ViewModel binds(PinLoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(PinLoginViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
