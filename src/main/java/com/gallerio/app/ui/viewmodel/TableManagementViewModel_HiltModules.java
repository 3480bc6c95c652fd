/*
 * Registers TableManagementViewModel in Dagger's multibinding maps under its class key:
 * BindsModule maps it into the ViewModel map, and KeyModule contributes a boolean entry under the
 * same key.
 */
package com.gallerio.app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TableManagementViewModel_HiltModules {
  private TableManagementViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TableManagementViewModel.class)
    public abstract ViewModel binds(TableManagementViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is the constant true, so the entry carries nothing beyond its class key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TableManagementViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
