/*
 * Registers SupplierViewModel in Dagger's multibinding maps under its class key: BindsModule maps
 * it into the ViewModel map, and KeyModule adds a true boolean entry.
 */
package com.gallerio.app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SupplierViewModel_HiltModules {
  private SupplierViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SupplierViewModel.class)
    public abstract ViewModel binds(SupplierViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * A static method with a constant result, so Dagger can call it without creating a KeyModule
     * instance.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SupplierViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
