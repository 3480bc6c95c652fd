/*
 * Builds PurchaseInvoiceViewModel instances for Dagger from providers of the purchase invoice,
 * supplier, inventory item and settings repositories. The providers are stored at construction and
 * resolved only inside get(), in that order. The results go to newInstance and on to the view
 * model's constructor.
 */
package com.gallerio.app.ui.viewmodel;

import com.gallerio.app.data.repository.InventoryItemRepository;
import com.gallerio.app.data.repository.PurchaseInvoiceRepository;
import com.gallerio.app.data.repository.SettingsRepository;
import com.gallerio.app.data.repository.SupplierRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseInvoiceViewModel_Factory implements Factory<PurchaseInvoiceViewModel> {
  /**
   * The invoice repository comes first in every parameter list here. It must stay first to match
   * the view model's constructor.
   */
  private final Provider<PurchaseInvoiceRepository> repositoryProvider;

  private final Provider<SupplierRepository> supplierRepositoryProvider;

  private final Provider<InventoryItemRepository> inventoryItemRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public PurchaseInvoiceViewModel_Factory(Provider<PurchaseInvoiceRepository> repositoryProvider,
      Provider<SupplierRepository> supplierRepositoryProvider,
      Provider<InventoryItemRepository> inventoryItemRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.supplierRepositoryProvider = supplierRepositoryProvider;
    this.inventoryItemRepositoryProvider = inventoryItemRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public PurchaseInvoiceViewModel get() {
    // A new view model is built on every call, and the factory itself caches nothing. A provider
    // that throws stops construction before the view model is created.
    return newInstance(repositoryProvider.get(), supplierRepositoryProvider.get(), inventoryItemRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static PurchaseInvoiceViewModel_Factory create(
      Provider<PurchaseInvoiceRepository> repositoryProvider,
      Provider<SupplierRepository> supplierRepositoryProvider,
      Provider<InventoryItemRepository> inventoryItemRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    // create resolves none of the providers; it only wraps them in a new factory.
    return new PurchaseInvoiceViewModel_Factory(repositoryProvider, supplierRepositoryProvider, inventoryItemRepositoryProvider, settingsRepositoryProvider);
  }

  /**
   * Direct construction path for callers that already hold the four repositories. The argument
   * order matches PurchaseInvoiceViewModel's constructor.
   */
  public static PurchaseInvoiceViewModel newInstance(PurchaseInvoiceRepository repository,
      SupplierRepository supplierRepository, InventoryItemRepository inventoryItemRepository,
      SettingsRepository settingsRepository) {
    return new PurchaseInvoiceViewModel(repository, supplierRepository, inventoryItemRepository, settingsRepository);
  }
}
