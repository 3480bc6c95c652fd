/*
 * Builds MenuManagementViewModel instances for Dagger from four repository providers: categories,
 * menu items, inventory items and settings. The constructor only stores the providers. get()
 * resolves each one in that order and passes the results to newInstance, which calls the view
 * model's constructor with the same order.
 */
package com.gallerio.app.ui.viewmodel;

import com.gallerio.app.data.repository.CategoryRepository;
import com.gallerio.app.data.repository.InventoryItemRepository;
import com.gallerio.app.data.repository.MenuItemRepository;
import com.gallerio.app.data.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MenuManagementViewModel_Factory implements Factory<MenuManagementViewModel> {
  private final Provider<CategoryRepository> categoryRepositoryProvider;

  private final Provider<MenuItemRepository> menuItemRepositoryProvider;

  private final Provider<InventoryItemRepository> inventoryItemRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public MenuManagementViewModel_Factory(Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<MenuItemRepository> menuItemRepositoryProvider,
      Provider<InventoryItemRepository> inventoryItemRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.menuItemRepositoryProvider = menuItemRepositoryProvider;
    this.inventoryItemRepositoryProvider = inventoryItemRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public MenuManagementViewModel get() {
    // Resolution happens on each call. If a provider throws while building its repository, this
    // get() throws before any view model exists.
    return newInstance(categoryRepositoryProvider.get(), menuItemRepositoryProvider.get(), inventoryItemRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static MenuManagementViewModel_Factory create(
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<MenuItemRepository> menuItemRepositoryProvider,
      Provider<InventoryItemRepository> inventoryItemRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    // Returns a new factory on every call, unlike the key-module factories, which share one
    // instance.
    return new MenuManagementViewModel_Factory(categoryRepositoryProvider, menuItemRepositoryProvider, inventoryItemRepositoryProvider, settingsRepositoryProvider);
  }

  /**
   * Use this when all four repositories are already available; no providers are involved.
   */
  public static MenuManagementViewModel newInstance(CategoryRepository categoryRepository,
      MenuItemRepository menuItemRepository, InventoryItemRepository inventoryItemRepository,
      SettingsRepository settingsRepository) {
    return new MenuManagementViewModel(categoryRepository, menuItemRepository, inventoryItemRepository, settingsRepository);
  }
}
