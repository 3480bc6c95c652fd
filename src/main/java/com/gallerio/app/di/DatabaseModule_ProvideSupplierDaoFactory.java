/*
 * Dagger factory for SupplierDao. Each get call gets the database from dbProvider and passes it to
 * provideSupplierDao, which delegates to DatabaseModule. The graph builds the factory with create,
 * or calls the static method when it already has a database.
 */
package com.gallerio.app.di;

import com.gallerio.app.data.local.SupplierDao;
import com.gallerio.app.data.local.GalleRioDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hands out SupplierDao from DatabaseModule, using the database that dbProvider returns.
 */
public final class DatabaseModule_ProvideSupplierDaoFactory implements Factory<SupplierDao> {
  private final Provider<GalleRioDatabase> dbProvider;

  public DatabaseModule_ProvideSupplierDaoFactory(Provider<GalleRioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SupplierDao get() {
    return provideSupplierDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideSupplierDaoFactory create(Provider<GalleRioDatabase> dbProvider) {
    return new DatabaseModule_ProvideSupplierDaoFactory(dbProvider);
  }

  public static SupplierDao provideSupplierDao(GalleRioDatabase db) {
    // A null from the module method throws here, so consumers never receive a null SupplierDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSupplierDao(db));
  }
}
