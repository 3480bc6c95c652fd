/*
 * Adds GenerateLicenseKeyViewModel to Hilt's view model maps under a lazily resolved class key.
 * BindsModule binds the concrete view model as a ViewModel for that key, and KeyModule contributes
 * a true flag for the same key.
 */
package com.gallerio.app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GenerateLicenseKeyViewModel_HiltModules {
  private GenerateLicenseKeyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GenerateLicenseKeyViewModel.class)
    public abstract ViewModel binds(GenerateLicenseKeyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GenerateLicenseKeyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
