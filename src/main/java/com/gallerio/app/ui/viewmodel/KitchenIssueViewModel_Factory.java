/*
 * Builds KitchenIssueViewModel instances for Dagger from providers of a kitchen issue repository,
 * the session manager and the inventory item repository. The providers stay unresolved until
 * get(). Each get() call then pulls one instance from each provider, in constructor order, and
 * passes them to newInstance.
 */
package com.gallerio.app.ui.viewmodel;

import com.gallerio.app.data.SessionManager;
import com.gallerio.app.data.repository.InventoryItemRepository;
import com.gallerio.app.data.repository.KitchenIssueRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KitchenIssueViewModel_Factory implements Factory<KitchenIssueViewModel> {
  private final Provider<KitchenIssueRepository> repositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<InventoryItemRepository> inventoryItemRepositoryProvider;

  public KitchenIssueViewModel_Factory(Provider<KitchenIssueRepository> repositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<InventoryItemRepository> inventoryItemRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.inventoryItemRepositoryProvider = inventoryItemRepositoryProvider;
  }

  @Override
  public KitchenIssueViewModel get() {
    // The argument order must stay kitchen issue repository, session manager, then inventory
    // repository, to match the view model's constructor. All three parameters have distinct types,
    // so a wrong order fails to compile instead of silently swapping values.
    return newInstance(repositoryProvider.get(), sessionManagerProvider.get(), inventoryItemRepositoryProvider.get());
  }

  public static KitchenIssueViewModel_Factory create(
      Provider<KitchenIssueRepository> repositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<InventoryItemRepository> inventoryItemRepositoryProvider) {
    return new KitchenIssueViewModel_Factory(repositoryProvider, sessionManagerProvider, inventoryItemRepositoryProvider);
  }

  /**
   * Builds the view model directly from ready instances, with no providers involved.
   */
  public static KitchenIssueViewModel newInstance(KitchenIssueRepository repository,
      SessionManager sessionManager, InventoryItemRepository inventoryItemRepository) {
    return new KitchenIssueViewModel(repository, sessionManager, inventoryItemRepository);
  }
}
