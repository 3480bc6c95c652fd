/*
 * Provides InventoryItemDao to Dagger. get() fetches the GalleRioDatabase from the stored provider
 * and delegates to DatabaseModule's INSTANCE to obtain the DAO. Resolution is deferred: create
 * keeps only the provider.
 */
package com.gallerio.app.di;

import com.gallerio.app.data.local.InventoryItemDao;
import com.gallerio.app.data.local.GalleRioDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideInventoryItemDaoFactory implements Factory<InventoryItemDao> {
  private final Provider<GalleRioDatabase> dbProvider;

  public DatabaseModule_ProvideInventoryItemDaoFactory(Provider<GalleRioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public InventoryItemDao get() {
    return provideInventoryItemDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideInventoryItemDaoFactory create(
      Provider<GalleRioDatabase> dbProvider) {
    return new DatabaseModule_ProvideInventoryItemDaoFactory(dbProvider);
  }

  public static InventoryItemDao provideInventoryItemDao(GalleRioDatabase db) {
    // If the module returns null, checkNotNullFromProvides throws here, so consumers never see a
    // null InventoryItemDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideInventoryItemDao(db));
  }
}
