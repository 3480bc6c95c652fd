/*
 * Adds BillHistoryViewModel to Hilt's view model maps, keyed lazily by its class. BindsModule
 * binds the concrete view model as a ViewModel entry, and KeyModule contributes a true flag under
 * the same key. Private constructors keep other classes from creating either module.
 */
package com.gallerio.app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BillHistoryViewModel_HiltModules {
  private BillHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BillHistoryViewModel.class)
    public abstract ViewModel binds(BillHistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BillHistoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
