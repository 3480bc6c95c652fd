/*
 * Supplies TableOrderItemDao to Dagger. get() resolves GalleRioDatabase from the stored provider
 * and passes it to DatabaseModule's INSTANCE. create keeps the provider unresolved until get() is
 * called.
 */
package com.gallerio.app.di;

import com.gallerio.app.data.local.GalleRioDatabase;
import com.gallerio.app.data.local.TableOrderItemDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideTableOrderItemDaoFactory implements Factory<TableOrderItemDao> {
  private final Provider<GalleRioDatabase> dbProvider;

  public DatabaseModule_ProvideTableOrderItemDaoFactory(Provider<GalleRioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public TableOrderItemDao get() {
    return provideTableOrderItemDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideTableOrderItemDaoFactory create(
      Provider<GalleRioDatabase> dbProvider) {
    return new DatabaseModule_ProvideTableOrderItemDaoFactory(dbProvider);
  }

  public static TableOrderItemDao provideTableOrderItemDao(GalleRioDatabase db) {
    // If the module method returns null, checkNotNullFromProvides throws, so consumers such as
    // TableOrderSyncAdapter never receive a null item DAO.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideTableOrderItemDao(db));
  }
}
