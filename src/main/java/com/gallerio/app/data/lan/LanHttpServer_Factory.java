/*
 * Supplies LanHttpServer objects to Dagger, holding one provider for each of its six dependencies:
 * the dining-table, table-order, category, menu-item and auth repositories plus the LAN pairing
 * manager. get resolves all six at call time and passes them to newInstance, which calls the
 * constructor in one fixed argument order; create is the static way to build the factory from the
 * same providers.
 */
package com.gallerio.app.data.lan;

import com.gallerio.app.data.repository.AuthRepository;
import com.gallerio.app.data.repository.CategoryRepository;
import com.gallerio.app.data.repository.DiningTableRepository;
import com.gallerio.app.data.repository.MenuItemRepository;
import com.gallerio.app.data.repository.TableOrderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LanHttpServer_Factory implements Factory<LanHttpServer> {
  /**
   * The providers are kept unresolved so that creating the factory does not build any repository;
   * resolution happens only when a server is requested.
   */
  private final Provider<DiningTableRepository> diningTableRepositoryProvider;

  private final Provider<TableOrderRepository> tableOrderRepositoryProvider;

  private final Provider<CategoryRepository> categoryRepositoryProvider;

  private final Provider<MenuItemRepository> menuItemRepositoryProvider;

  private final Provider<LanPairingManager> lanPairingManagerProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public LanHttpServer_Factory(Provider<DiningTableRepository> diningTableRepositoryProvider,
      Provider<TableOrderRepository> tableOrderRepositoryProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<MenuItemRepository> menuItemRepositoryProvider,
      Provider<LanPairingManager> lanPairingManagerProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.diningTableRepositoryProvider = diningTableRepositoryProvider;
    this.tableOrderRepositoryProvider = tableOrderRepositoryProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.menuItemRepositoryProvider = menuItemRepositoryProvider;
    this.lanPairingManagerProvider = lanPairingManagerProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public LanHttpServer get() {
    // The six providers are resolved left to right in the constructor's parameter order, and every
    // call yields a new LanHttpServer built from whatever each provider returns at that moment.
    return newInstance(diningTableRepositoryProvider.get(), tableOrderRepositoryProvider.get(), categoryRepositoryProvider.get(), menuItemRepositoryProvider.get(), lanPairingManagerProvider.get(), authRepositoryProvider.get());
  }

  public static LanHttpServer_Factory create(
      Provider<DiningTableRepository> diningTableRepositoryProvider,
      Provider<TableOrderRepository> tableOrderRepositoryProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<MenuItemRepository> menuItemRepositoryProvider,
      Provider<LanPairingManager> lanPairingManagerProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    // Arguments must keep the constructor's order, because the dining-table and table-order
    // providers come first and the auth provider comes last, matching the fields assigned above.
    return new LanHttpServer_Factory(diningTableRepositoryProvider, tableOrderRepositoryProvider, categoryRepositoryProvider, menuItemRepositoryProvider, lanPairingManagerProvider, authRepositoryProvider);
  }

  public static LanHttpServer newInstance(DiningTableRepository diningTableRepository,
      TableOrderRepository tableOrderRepository, CategoryRepository categoryRepository,
      MenuItemRepository menuItemRepository, LanPairingManager lanPairingManager,
      AuthRepository authRepository) {
    // Positions here follow the LanHttpServer constructor exactly; swapping two same-shaped
    // parameters would compile only if their types matched, so the distinct repository types guard
    // the order.
    return new LanHttpServer(diningTableRepository, tableOrderRepository, categoryRepository, menuItemRepository, lanPairingManager, authRepository);
  }
}
