/*
 * Builds ReportsViewModel instances for Dagger from five repository providers. The constructor or
 * create() only stores the providers. Each get() call asks every provider for a value, in
 * constructor parameter order, and passes the results to newInstance, which calls the
 * ReportsViewModel constructor directly. newInstance can also be called on its own when the five
 * repositories are already at hand, bypassing the providers.
 */
package com.gallerio.app.ui.viewmodel;

import com.gallerio.app.data.repository.BillRepository;
import com.gallerio.app.data.repository.EmployeeRepository;
import com.gallerio.app.data.repository.InventoryItemRepository;
import com.gallerio.app.data.repository.KotTicketRepository;
import com.gallerio.app.data.repository.TableOrderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportsViewModel_Factory implements Factory<ReportsViewModel> {
  private final Provider<BillRepository> billRepositoryProvider;

  private final Provider<EmployeeRepository> employeeRepositoryProvider;

  private final Provider<InventoryItemRepository> inventoryItemRepositoryProvider;

  private final Provider<KotTicketRepository> kotTicketRepositoryProvider;

  private final Provider<TableOrderRepository> tableOrderRepositoryProvider;

  public ReportsViewModel_Factory(Provider<BillRepository> billRepositoryProvider,
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<InventoryItemRepository> inventoryItemRepositoryProvider,
      Provider<KotTicketRepository> kotTicketRepositoryProvider,
      Provider<TableOrderRepository> tableOrderRepositoryProvider) {
    this.billRepositoryProvider = billRepositoryProvider;
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.inventoryItemRepositoryProvider = inventoryItemRepositoryProvider;
    this.kotTicketRepositoryProvider = kotTicketRepositoryProvider;
    this.tableOrderRepositoryProvider = tableOrderRepositoryProvider;
  }

  /**
   * The providers are queried on every call, so each call yields a new view model. Whether the
   * repositories are shared or newly made depends on the scopes of their own bindings, not on this
   * factory.
   */
  @Override
  public ReportsViewModel get() {
    return newInstance(billRepositoryProvider.get(), employeeRepositoryProvider.get(), inventoryItemRepositoryProvider.get(), kotTicketRepositoryProvider.get(), tableOrderRepositoryProvider.get());
  }

  /**
   * Equivalent to the public constructor and caches nothing, so each call returns a new factory.
   */
  public static ReportsViewModel_Factory create(Provider<BillRepository> billRepositoryProvider,
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<InventoryItemRepository> inventoryItemRepositoryProvider,
      Provider<KotTicketRepository> kotTicketRepositoryProvider,
      Provider<TableOrderRepository> tableOrderRepositoryProvider) {
    return new ReportsViewModel_Factory(billRepositoryProvider, employeeRepositoryProvider, inventoryItemRepositoryProvider, kotTicketRepositoryProvider, tableOrderRepositoryProvider);
  }

  /**
   * Arguments go to the constructor in a fixed order: bill, employee, inventory item, KotTicket
   * and table order repositories.
   */
  public static ReportsViewModel newInstance(BillRepository billRepository,
      EmployeeRepository employeeRepository, InventoryItemRepository inventoryItemRepository,
      KotTicketRepository kotTicketRepository, TableOrderRepository tableOrderRepository) {
    return new ReportsViewModel(billRepository, employeeRepository, inventoryItemRepository, kotTicketRepository, tableOrderRepository);
  }
}
