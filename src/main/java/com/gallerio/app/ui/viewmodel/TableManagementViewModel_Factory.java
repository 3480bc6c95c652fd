/*
 * Creates TableManagementViewModel for Dagger from four providers: a TableServiceDataSource, the
 * settings and printer repositories, and a SessionManager. get() resolves all four on each call
 * and passes them to newInstance, which calls the view model constructor. create() is a static
 * equivalent of the constructor.
 */
package com.gallerio.app.ui.viewmodel;

import com.gallerio.app.data.SessionManager;
import com.gallerio.app.data.repository.PrinterRepository;
import com.gallerio.app.data.repository.SettingsRepository;
import com.gallerio.app.data.repository.TableServiceDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TableManagementViewModel_Factory implements Factory<TableManagementViewModel> {
  /**
   * Filled by whatever binding Dagger holds for TableServiceDataSource; this factory does not
   * choose the implementation.
   */
  private final Provider<TableServiceDataSource> tableServiceProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<PrinterRepository> printerRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public TableManagementViewModel_Factory(
      Provider<TableServiceDataSource> tableServiceProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PrinterRepository> printerRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.tableServiceProvider = tableServiceProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.printerRepositoryProvider = printerRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  /**
   * A new TableManagementViewModel is built on each call; whether the dependencies are shared
   * depends on their own binding scopes.
   */
  @Override
  public TableManagementViewModel get() {
    return newInstance(tableServiceProvider.get(), settingsRepositoryProvider.get(), printerRepositoryProvider.get(), sessionManagerProvider.get());
  }

  public static TableManagementViewModel_Factory create(
      Provider<TableServiceDataSource> tableServiceProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PrinterRepository> printerRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new TableManagementViewModel_Factory(tableServiceProvider, settingsRepositoryProvider, printerRepositoryProvider, sessionManagerProvider);
  }

  /**
   * Usable directly when all four dependencies are already available; arguments follow the
   * constructor order.
   */
  public static TableManagementViewModel newInstance(TableServiceDataSource tableService,
      SettingsRepository settingsRepository, PrinterRepository printerRepository,
      SessionManager sessionManager) {
    return new TableManagementViewModel(tableService, settingsRepository, printerRepository, sessionManager);
  }
}
