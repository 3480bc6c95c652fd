/*
 * Registers EmployeeViewModel with Hilt under a lazily resolved class key. BindsModule maps that
 * key to the view model as a ViewModel, and KeyModule maps the same key to a true flag.
 */
package com.gallerio.app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EmployeeViewModel_HiltModules {
  private EmployeeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EmployeeViewModel.class)
    public abstract ViewModel binds(EmployeeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EmployeeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
