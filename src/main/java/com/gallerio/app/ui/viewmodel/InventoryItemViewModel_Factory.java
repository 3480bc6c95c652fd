/*
 * Creates InventoryItemViewModel instances for Dagger from a single InventoryItemRepository
 * provider. The provider is stored at construction and is queried only when get() runs.
 */
package com.gallerio.app.ui.viewmodel;

import com.gallerio.app.data.repository.InventoryItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InventoryItemViewModel_Factory implements Factory<InventoryItemViewModel> {
  private final Provider<InventoryItemRepository> repositoryProvider;

  public InventoryItemViewModel_Factory(Provider<InventoryItemRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public InventoryItemViewModel get() {
    // The provider is asked again on every call, so each view model gets whatever repository
    // instance that provider's scope supplies.
    return newInstance(repositoryProvider.get());
  }

  public static InventoryItemViewModel_Factory create(
      Provider<InventoryItemRepository> repositoryProvider) {
    return new InventoryItemViewModel_Factory(repositoryProvider);
  }

  public static InventoryItemViewModel newInstance(InventoryItemRepository repository) {
    return new InventoryItemViewModel(repository);
  }
}
