/*
 * Yields KitchenIssueDao for Dagger. get() obtains GalleRioDatabase from its provider each time
 * and asks DatabaseModule's INSTANCE for the DAO. create merely stores the provider, so the
 * database is untouched until get() is called.
 */
package com.gallerio.app.di;

import com.gallerio.app.data.local.KitchenIssueDao;
import com.gallerio.app.data.local.GalleRioDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideKitchenIssueDaoFactory implements Factory<KitchenIssueDao> {
  private final Provider<GalleRioDatabase> dbProvider;

  public DatabaseModule_ProvideKitchenIssueDaoFactory(Provider<GalleRioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public KitchenIssueDao get() {
    return provideKitchenIssueDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideKitchenIssueDaoFactory create(
      Provider<GalleRioDatabase> dbProvider) {
    return new DatabaseModule_ProvideKitchenIssueDaoFactory(dbProvider);
  }

  public static KitchenIssueDao provideKitchenIssueDao(GalleRioDatabase db) {
    // checkNotNullFromProvides turns a null result from the module into an exception at this
    // point.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideKitchenIssueDao(db));
  }
}
