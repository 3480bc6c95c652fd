/*
 * Registers PurchaseInvoiceViewModel in Dagger's multibinding maps under its class key:
 * BindsModule puts the view model into the ViewModel map, and KeyModule adds a boolean entry keyed
 * by the same class.
 */
package com.gallerio.app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PurchaseInvoiceViewModel_HiltModules {
  private PurchaseInvoiceViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PurchaseInvoiceViewModel.class)
    public abstract ViewModel binds(PurchaseInvoiceViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is the constant true, so this map entry carries nothing beyond its class key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PurchaseInvoiceViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
