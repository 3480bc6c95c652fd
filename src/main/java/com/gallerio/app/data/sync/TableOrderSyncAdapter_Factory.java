/*
 * Supplies TableOrderSyncAdapter objects to Dagger from four providers: the order DAO, the
 * order-item DAO, the API client and the preferences manager. get() resolves all four on every
 * call and hands them to newInstance, which calls the constructor with them in the same order.
 * create only stores the providers, so nothing is resolved until get() runs.
 */
package com.gallerio.app.data.sync;

import com.gallerio.app.data.PreferencesManager;
import com.gallerio.app.data.local.TableOrderDao;
import com.gallerio.app.data.local.TableOrderItemDao;
import com.gallerio.app.data.network.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TableOrderSyncAdapter_Factory implements Factory<TableOrderSyncAdapter> {
  private final Provider<TableOrderDao> orderDaoProvider;

  private final Provider<TableOrderItemDao> itemDaoProvider;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  public TableOrderSyncAdapter_Factory(Provider<TableOrderDao> orderDaoProvider,
      Provider<TableOrderItemDao> itemDaoProvider, Provider<ApiClient> apiClientProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.orderDaoProvider = orderDaoProvider;
    this.itemDaoProvider = itemDaoProvider;
    this.apiClientProvider = apiClientProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public TableOrderSyncAdapter get() {
    // Arguments go in newInstance's parameter order: order DAO, item DAO, API client, preferences.
    // Each has a distinct type, so a swap fails to compile. Any change to the adapter's
    // constructor needs matching edits here, in newInstance and in the constructor of this class.
    return newInstance(orderDaoProvider.get(), itemDaoProvider.get(), apiClientProvider.get(), preferencesManagerProvider.get());
  }

  public static TableOrderSyncAdapter_Factory create(Provider<TableOrderDao> orderDaoProvider,
      Provider<TableOrderItemDao> itemDaoProvider, Provider<ApiClient> apiClientProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new TableOrderSyncAdapter_Factory(orderDaoProvider, itemDaoProvider, apiClientProvider, preferencesManagerProvider);
  }

  public static TableOrderSyncAdapter newInstance(TableOrderDao orderDao,
      TableOrderItemDao itemDao, ApiClient apiClient, PreferencesManager preferencesManager) {
    return new TableOrderSyncAdapter(orderDao, itemDao, apiClient, preferencesManager);
  }
}
