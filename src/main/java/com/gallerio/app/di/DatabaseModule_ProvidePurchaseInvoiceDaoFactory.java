/*
 * Supplies PurchaseInvoiceDao to Dagger. get() resolves GalleRioDatabase from its provider on each
 * call and asks DatabaseModule's shared INSTANCE for the DAO. The static create stores the
 * provider and defers resolution until get().
 */
package com.gallerio.app.di;

import com.gallerio.app.data.local.GalleRioDatabase;
import com.gallerio.app.data.local.PurchaseInvoiceDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvidePurchaseInvoiceDaoFactory implements Factory<PurchaseInvoiceDao> {
  private final Provider<GalleRioDatabase> dbProvider;

  public DatabaseModule_ProvidePurchaseInvoiceDaoFactory(Provider<GalleRioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PurchaseInvoiceDao get() {
    return providePurchaseInvoiceDao(dbProvider.get());
  }

  public static DatabaseModule_ProvidePurchaseInvoiceDaoFactory create(
      Provider<GalleRioDatabase> dbProvider) {
    return new DatabaseModule_ProvidePurchaseInvoiceDaoFactory(dbProvider);
  }

  public static PurchaseInvoiceDao providePurchaseInvoiceDao(GalleRioDatabase db) {
    // checkNotNullFromProvides throws when the module method returns null, so no dependent
    // receives a null PurchaseInvoiceDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.providePurchaseInvoiceDao(db));
  }
}
