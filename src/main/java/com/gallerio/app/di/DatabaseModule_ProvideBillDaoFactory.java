/*
 * Dagger factory for the BillDao binding. Each get asks dbProvider for the database and passes it
 * to the static provideBillDao, which delegates to DatabaseModule. The static create lets the
 * graph build the factory without calling the constructor.
 */
package com.gallerio.app.di;

import com.gallerio.app.data.local.BillDao;
import com.gallerio.app.data.local.GalleRioDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hands out BillDao from DatabaseModule, using the database that dbProvider returns.
 */
public final class DatabaseModule_ProvideBillDaoFactory implements Factory<BillDao> {
  private final Provider<GalleRioDatabase> dbProvider;

  public DatabaseModule_ProvideBillDaoFactory(Provider<GalleRioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public BillDao get() {
    return provideBillDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideBillDaoFactory create(Provider<GalleRioDatabase> dbProvider) {
    return new DatabaseModule_ProvideBillDaoFactory(dbProvider);
  }

  public static BillDao provideBillDao(GalleRioDatabase db) {
    // checkNotNullFromProvides throws if the module returns null, because the binding is not
    // nullable.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideBillDao(db));
  }
}
