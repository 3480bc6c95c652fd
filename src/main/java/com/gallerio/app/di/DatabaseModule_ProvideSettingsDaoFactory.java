/*
 * Dagger factory for SettingsDao. get takes the current database from dbProvider and passes it
 * through provideSettingsDao to DatabaseModule. The static create and provideSettingsDao are the
 * two ways the graph reaches this binding.
 */
package com.gallerio.app.di;

import com.gallerio.app.data.local.SettingsDao;
import com.gallerio.app.data.local.GalleRioDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hands out SettingsDao from DatabaseModule, using the database that dbProvider returns.
 */
public final class DatabaseModule_ProvideSettingsDaoFactory implements Factory<SettingsDao> {
  private final Provider<GalleRioDatabase> dbProvider;

  public DatabaseModule_ProvideSettingsDaoFactory(Provider<GalleRioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SettingsDao get() {
    return provideSettingsDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideSettingsDaoFactory create(Provider<GalleRioDatabase> dbProvider) {
    return new DatabaseModule_ProvideSettingsDaoFactory(dbProvider);
  }

  public static SettingsDao provideSettingsDao(GalleRioDatabase db) {
    // checkNotNullFromProvides throws when DatabaseModule hands back null for this non-nullable
    // binding.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSettingsDao(db));
  }
}
