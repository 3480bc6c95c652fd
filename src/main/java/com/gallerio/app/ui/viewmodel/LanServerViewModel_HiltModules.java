/*
 * Registers LanServerViewModel with Hilt's view model maps through two Dagger modules that use a
 * lazy class key. BindsModule supplies the injected instance as a ViewModel. KeyModule supplies a
 * constant true under the same key in a Boolean map.
 */
package com.gallerio.app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LanServerViewModel_HiltModules {
  private LanServerViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(LanServerViewModel.class)
    public abstract ViewModel binds(LanServerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(LanServerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
