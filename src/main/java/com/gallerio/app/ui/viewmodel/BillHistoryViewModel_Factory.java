/*
 * Builds BillHistoryViewModel instances for Dagger from four providers: bill, printer, session and
 * employee. get asks each provider for one value in that order and hands all four to newInstance,
 * which calls the constructor. create builds the factory itself from the same providers.
 */
package com.gallerio.app.ui.viewmodel;

import com.gallerio.app.data.SessionManager;
import com.gallerio.app.data.repository.BillRepository;
import com.gallerio.app.data.repository.EmployeeRepository;
import com.gallerio.app.data.repository.PrinterRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillHistoryViewModel_Factory implements Factory<BillHistoryViewModel> {
  private final Provider<BillRepository> billRepositoryProvider;

  private final Provider<PrinterRepository> printerRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<EmployeeRepository> employeeRepositoryProvider;

  public BillHistoryViewModel_Factory(Provider<BillRepository> billRepositoryProvider,
      Provider<PrinterRepository> printerRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<EmployeeRepository> employeeRepositoryProvider) {
    this.billRepositoryProvider = billRepositoryProvider;
    this.printerRepositoryProvider = printerRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.employeeRepositoryProvider = employeeRepositoryProvider;
  }

  @Override
  public BillHistoryViewModel get() {
    // Argument order matches the BillHistoryViewModel constructor. Adding a dependency means
    // adding a field, a constructor parameter, a create parameter and an argument here.
    return newInstance(billRepositoryProvider.get(), printerRepositoryProvider.get(), sessionManagerProvider.get(), employeeRepositoryProvider.get());
  }

  public static BillHistoryViewModel_Factory create(
      Provider<BillRepository> billRepositoryProvider,
      Provider<PrinterRepository> printerRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<EmployeeRepository> employeeRepositoryProvider) {
    return new BillHistoryViewModel_Factory(billRepositoryProvider, printerRepositoryProvider, sessionManagerProvider, employeeRepositoryProvider);
  }

  /**
   * Used by get, and can be called directly with ready objects to bypass the providers.
   */
  public static BillHistoryViewModel newInstance(BillRepository billRepository,
      PrinterRepository printerRepository, SessionManager sessionManager,
      EmployeeRepository employeeRepository) {
    return new BillHistoryViewModel(billRepository, printerRepository, sessionManager, employeeRepository);
  }
}
