/*
 * Hands DiningTableDao to Dagger. get() resolves GalleRioDatabase from its provider on each call
 * and passes it to DatabaseModule's shared INSTANCE. The static create only keeps the provider for
 * later use.
 */
package com.gallerio.app.di;

import com.gallerio.app.data.local.DiningTableDao;
import com.gallerio.app.data.local.GalleRioDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDiningTableDaoFactory implements Factory<DiningTableDao> {
  private final Provider<GalleRioDatabase> dbProvider;

  public DatabaseModule_ProvideDiningTableDaoFactory(Provider<GalleRioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public DiningTableDao get() {
    return provideDiningTableDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideDiningTableDaoFactory create(
      Provider<GalleRioDatabase> dbProvider) {
    return new DatabaseModule_ProvideDiningTableDaoFactory(dbProvider);
  }

  public static DiningTableDao provideDiningTableDao(GalleRioDatabase db) {
    // A null from the module method makes checkNotNullFromProvides throw instead of injecting null
    // into dependents.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDiningTableDao(db));
  }
}
