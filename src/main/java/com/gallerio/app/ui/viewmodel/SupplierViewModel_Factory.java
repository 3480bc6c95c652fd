/*
 * Assembles SupplierViewModel for Dagger from providers for the supplier, purchase invoice and
 * supplier payment repositories. The constructor or create() only stores the providers. get()
 * resolves each provider and passes the results, in that order, to newInstance, which invokes the
 * SupplierViewModel constructor.
 */
package com.gallerio.app.ui.viewmodel;

import com.gallerio.app.data.repository.PurchaseInvoiceRepository;
import com.gallerio.app.data.repository.SupplierPaymentRepository;
import com.gallerio.app.data.repository.SupplierRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupplierViewModel_Factory implements Factory<SupplierViewModel> {
  /**
   * Despite the generic name, this holds the supplier repository, which is the first constructor
   * argument.
   */
  private final Provider<SupplierRepository> repositoryProvider;

  private final Provider<PurchaseInvoiceRepository> invoiceRepositoryProvider;

  private final Provider<SupplierPaymentRepository> paymentRepositoryProvider;

  public SupplierViewModel_Factory(Provider<SupplierRepository> repositoryProvider,
      Provider<PurchaseInvoiceRepository> invoiceRepositoryProvider,
      Provider<SupplierPaymentRepository> paymentRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  /**
   * All three providers are resolved on every call, so each call returns a new SupplierViewModel
   * built from whatever the bindings supply.
   */
  @Override
  public SupplierViewModel get() {
    return newInstance(repositoryProvider.get(), invoiceRepositoryProvider.get(), paymentRepositoryProvider.get());
  }

  public static SupplierViewModel_Factory create(
      Provider<SupplierRepository> repositoryProvider,
      Provider<PurchaseInvoiceRepository> invoiceRepositoryProvider,
      Provider<SupplierPaymentRepository> paymentRepositoryProvider) {
    return new SupplierViewModel_Factory(repositoryProvider, invoiceRepositoryProvider, paymentRepositoryProvider);
  }

  /**
   * Argument order is fixed by the constructor: supplier, purchase invoice, then supplier payment
   * repository.
   */
  public static SupplierViewModel newInstance(SupplierRepository repository,
      PurchaseInvoiceRepository invoiceRepository, SupplierPaymentRepository paymentRepository) {
    return new SupplierViewModel(repository, invoiceRepository, paymentRepository);
  }
}
