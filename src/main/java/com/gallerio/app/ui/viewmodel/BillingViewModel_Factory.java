/*
 * Builds BillingViewModel instances for Dagger from eight providers covering categories, menu
 * items, bills, settings, printers, session, kitchen issues and inventory items. create wraps the
 * providers in a factory. get then pulls one value from every provider and passes all eight to
 * newInstance, which calls the constructor. The field, constructor, create and newInstance
 * parameter lists all share one order, and get relies on that order to line its arguments up with
 * the view model's constructor.
 */
package com.gallerio.app.ui.viewmodel;

import com.gallerio.app.data.SessionManager;
import com.gallerio.app.data.repository.BillRepository;
import com.gallerio.app.data.repository.CategoryRepository;
import com.gallerio.app.data.repository.InventoryItemRepository;
import com.gallerio.app.data.repository.KitchenIssueRepository;
import com.gallerio.app.data.repository.MenuItemRepository;
import com.gallerio.app.data.repository.PrinterRepository;
import com.gallerio.app.data.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingViewModel_Factory implements Factory<BillingViewModel> {
  /**
   * There is one provider field per constructor argument of the view model, kept in the
   * constructor's order.
   */
  private final Provider<CategoryRepository> categoryRepositoryProvider;

  private final Provider<MenuItemRepository> menuItemRepositoryProvider;

  private final Provider<BillRepository> billRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<PrinterRepository> printerRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<KitchenIssueRepository> kitchenIssueRepositoryProvider;

  private final Provider<InventoryItemRepository> inventoryItemRepositoryProvider;

  /**
   * Keeps the providers without calling them, so nothing is resolved until get runs.
   */
  public BillingViewModel_Factory(Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<MenuItemRepository> menuItemRepositoryProvider,
      Provider<BillRepository> billRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PrinterRepository> printerRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<KitchenIssueRepository> kitchenIssueRepositoryProvider,
      Provider<InventoryItemRepository> inventoryItemRepositoryProvider) {
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.menuItemRepositoryProvider = menuItemRepositoryProvider;
    this.billRepositoryProvider = billRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.printerRepositoryProvider = printerRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.kitchenIssueRepositoryProvider = kitchenIssueRepositoryProvider;
    this.inventoryItemRepositoryProvider = inventoryItemRepositoryProvider;
  }

  @Override
  public BillingViewModel get() {
    // Each call asks all eight providers in turn and returns a new view model. If any provider
    // throws, no view model is made and the exception passes to the caller.
    return newInstance(categoryRepositoryProvider.get(), menuItemRepositoryProvider.get(), billRepositoryProvider.get(), settingsRepositoryProvider.get(), printerRepositoryProvider.get(), sessionManagerProvider.get(), kitchenIssueRepositoryProvider.get(), inventoryItemRepositoryProvider.get());
  }

  /**
   * Static entry point for building the factory; it only forwards to the constructor.
   */
  public static BillingViewModel_Factory create(
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<MenuItemRepository> menuItemRepositoryProvider,
      Provider<BillRepository> billRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PrinterRepository> printerRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<KitchenIssueRepository> kitchenIssueRepositoryProvider,
      Provider<InventoryItemRepository> inventoryItemRepositoryProvider) {
    return new BillingViewModel_Factory(categoryRepositoryProvider, menuItemRepositoryProvider, billRepositoryProvider, settingsRepositoryProvider, printerRepositoryProvider, sessionManagerProvider, kitchenIssueRepositoryProvider, inventoryItemRepositoryProvider);
  }

  /**
   * Calls the constructor with ready objects, bypassing the providers. get uses this same path, so
   * both routes build the view model the same way.
   */
  public static BillingViewModel newInstance(CategoryRepository categoryRepository,
      MenuItemRepository menuItemRepository, BillRepository billRepository,
      SettingsRepository settingsRepository, PrinterRepository printerRepository,
      SessionManager sessionManager, KitchenIssueRepository kitchenIssueRepository,
      InventoryItemRepository inventoryItemRepository) {
    return new BillingViewModel(categoryRepository, menuItemRepository, billRepository, settingsRepository, printerRepository, sessionManager, kitchenIssueRepository, inventoryItemRepository);
  }
}
