/*
 * Dagger factory for EmployeeDao. On each get it pulls the database from dbProvider and calls the
 * static provideEmployeeDao, which asks DatabaseModule for the DAO. create and the static provider
 * let the graph use the factory or call the module directly.
 */
package com.gallerio.app.di;

import com.gallerio.app.data.local.EmployeeDao;
import com.gallerio.app.data.local.GalleRioDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hands out EmployeeDao from DatabaseModule, using the database that dbProvider returns.
 */
public final class DatabaseModule_ProvideEmployeeDaoFactory implements Factory<EmployeeDao> {
  private final Provider<GalleRioDatabase> dbProvider;

  public DatabaseModule_ProvideEmployeeDaoFactory(Provider<GalleRioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public EmployeeDao get() {
    return provideEmployeeDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideEmployeeDaoFactory create(Provider<GalleRioDatabase> dbProvider) {
    return new DatabaseModule_ProvideEmployeeDaoFactory(dbProvider);
  }

  public static EmployeeDao provideEmployeeDao(GalleRioDatabase db) {
    // A null DAO from the module fails here with an exception instead of reaching an injected
    // field.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideEmployeeDao(db));
  }
}
