/*
 * Dagger factory for CategoryDao. Every get call fetches the database from dbProvider and hands it
 * to provideCategoryDao, which forwards it to DatabaseModule. The graph uses create to get an
 * instance, and can call provideCategoryDao directly when it already holds a database.
 */
package com.gallerio.app.di;

import com.gallerio.app.data.local.CategoryDao;
import com.gallerio.app.data.local.GalleRioDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hands out CategoryDao from DatabaseModule, using the database that dbProvider returns.
 */
public final class DatabaseModule_ProvideCategoryDaoFactory implements Factory<CategoryDao> {
  private final Provider<GalleRioDatabase> dbProvider;

  public DatabaseModule_ProvideCategoryDaoFactory(Provider<GalleRioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public CategoryDao get() {
    return provideCategoryDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideCategoryDaoFactory create(Provider<GalleRioDatabase> dbProvider) {
    return new DatabaseModule_ProvideCategoryDaoFactory(dbProvider);
  }

  public static CategoryDao provideCategoryDao(GalleRioDatabase db) {
    // A null result from the module method is rejected here with an exception, not passed on.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideCategoryDao(db));
  }
}
