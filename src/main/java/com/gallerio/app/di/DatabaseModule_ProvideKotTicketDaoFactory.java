/*
 * Supplies KotTicketDao to Dagger. get() resolves the GalleRioDatabase from its provider and
 * delegates to DatabaseModule's shared INSTANCE. create keeps the provider without resolving it.
 */
package com.gallerio.app.di;

import com.gallerio.app.data.local.KotTicketDao;
import com.gallerio.app.data.local.GalleRioDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideKotTicketDaoFactory implements Factory<KotTicketDao> {
  private final Provider<GalleRioDatabase> dbProvider;

  public DatabaseModule_ProvideKotTicketDaoFactory(Provider<GalleRioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public KotTicketDao get() {
    return provideKotTicketDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideKotTicketDaoFactory create(
      Provider<GalleRioDatabase> dbProvider) {
    return new DatabaseModule_ProvideKotTicketDaoFactory(dbProvider);
  }

  public static KotTicketDao provideKotTicketDao(GalleRioDatabase db) {
    // checkNotNullFromProvides rejects a null DAO from the module method by throwing, so it is
    // never injected.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideKotTicketDao(db));
  }
}
