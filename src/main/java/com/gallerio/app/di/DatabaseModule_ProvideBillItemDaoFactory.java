/*
 * Supplies BillItemDao to Dagger. get() takes the GalleRioDatabase from its provider and asks the
 * module's shared INSTANCE for the DAO. create only stores the provider, so the database is not
 * resolved until get() runs.
 */
package com.gallerio.app.di;

import com.gallerio.app.data.local.BillItemDao;
import com.gallerio.app.data.local.GalleRioDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideBillItemDaoFactory implements Factory<BillItemDao> {
  private final Provider<GalleRioDatabase> dbProvider;

  public DatabaseModule_ProvideBillItemDaoFactory(Provider<GalleRioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public BillItemDao get() {
    return provideBillItemDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideBillItemDaoFactory create(Provider<GalleRioDatabase> dbProvider) {
    return new DatabaseModule_ProvideBillItemDaoFactory(dbProvider);
  }

  public static BillItemDao provideBillItemDao(GalleRioDatabase db) {
    // checkNotNullFromProvides throws if the module method returns null, so a null DAO never
    // reaches injection.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideBillItemDao(db));
  }
}
