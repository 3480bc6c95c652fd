/*
 * Provides SupplierPaymentDao to Dagger. get() takes GalleRioDatabase from the stored provider and
 * delegates to DatabaseModule's INSTANCE. create just keeps the provider, so the database is
 * resolved only when get() runs.
 */
package com.gallerio.app.di;

import com.gallerio.app.data.local.GalleRioDatabase;
import com.gallerio.app.data.local.SupplierPaymentDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideSupplierPaymentDaoFactory implements Factory<SupplierPaymentDao> {
  private final Provider<GalleRioDatabase> dbProvider;

  public DatabaseModule_ProvideSupplierPaymentDaoFactory(Provider<GalleRioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SupplierPaymentDao get() {
    return provideSupplierPaymentDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideSupplierPaymentDaoFactory create(
      Provider<GalleRioDatabase> dbProvider) {
    return new DatabaseModule_ProvideSupplierPaymentDaoFactory(dbProvider);
  }

  public static SupplierPaymentDao provideSupplierPaymentDao(GalleRioDatabase db) {
    // A null return from the module method causes checkNotNullFromProvides to throw here instead
    // of injecting null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSupplierPaymentDao(db));
  }
}
