/*
 * Hands TableOrderDao to Dagger. get() obtains GalleRioDatabase from its provider each time and
 * asks DatabaseModule's shared INSTANCE for the DAO. create only stores the provider.
 */
package com.gallerio.app.di;

import com.gallerio.app.data.local.GalleRioDatabase;
import com.gallerio.app.data.local.TableOrderDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideTableOrderDaoFactory implements Factory<TableOrderDao> {
  private final Provider<GalleRioDatabase> dbProvider;

  public DatabaseModule_ProvideTableOrderDaoFactory(Provider<GalleRioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public TableOrderDao get() {
    return provideTableOrderDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideTableOrderDaoFactory create(
      Provider<GalleRioDatabase> dbProvider) {
    return new DatabaseModule_ProvideTableOrderDaoFactory(dbProvider);
  }

  public static TableOrderDao provideTableOrderDao(GalleRioDatabase db) {
    // checkNotNullFromProvides throws if the module yields null, so TableOrderSyncAdapter and
    // other users never get a null DAO.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideTableOrderDao(db));
  }
}
