/*
 * Creates SettingsViewModel for Dagger from four providers: an application Context, the settings
 * and printer repositories, and a SyncEngine. Each get() call pulls one value from every provider
 * and hands them to newInstance, which runs the constructor. create() only wraps the constructor.
 */
package com.gallerio.app.ui.viewmodel;

import android.content.Context;

import com.gallerio.app.data.repository.PrinterRepository;
import com.gallerio.app.data.repository.SettingsRepository;
import com.gallerio.app.data.sync.SyncEngine;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * Declared as plain Context; which Context is delivered is decided by the binding that supplies
   * this provider.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SettingsRepository> repositoryProvider;

  private final Provider<PrinterRepository> printerRepositoryProvider;

  private final Provider<SyncEngine> syncEngineProvider;

  public SettingsViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SettingsRepository> repositoryProvider,
      Provider<PrinterRepository> printerRepositoryProvider,
      Provider<SyncEngine> syncEngineProvider) {
    this.appContextProvider = appContextProvider;
    this.repositoryProvider = repositoryProvider;
    this.printerRepositoryProvider = printerRepositoryProvider;
    this.syncEngineProvider = syncEngineProvider;
  }

  /**
   * Each call produces a new SettingsViewModel; the factory keeps no instance of its own.
   */
  @Override
  public SettingsViewModel get() {
    return newInstance(appContextProvider.get(), repositoryProvider.get(), printerRepositoryProvider.get(), syncEngineProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SettingsRepository> repositoryProvider,
      Provider<PrinterRepository> printerRepositoryProvider,
      Provider<SyncEngine> syncEngineProvider) {
    return new SettingsViewModel_Factory(appContextProvider, repositoryProvider, printerRepositoryProvider, syncEngineProvider);
  }

  /**
   * Callable directly with ready dependencies, skipping the providers entirely.
   */
  public static SettingsViewModel newInstance(Context appContext, SettingsRepository repository,
      PrinterRepository printerRepository, SyncEngine syncEngine) {
    return new SettingsViewModel(appContext, repository, printerRepository, syncEngine);
  }
}
