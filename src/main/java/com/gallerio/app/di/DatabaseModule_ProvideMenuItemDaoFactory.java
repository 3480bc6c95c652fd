/*
 * Gives Dagger a MenuItemDao. get() pulls GalleRioDatabase from the stored provider and passes it
 * to DatabaseModule's INSTANCE. create only wraps the provider, so no database work happens before
 * get().
 */
package com.gallerio.app.di;

import com.gallerio.app.data.local.GalleRioDatabase;
import com.gallerio.app.data.local.MenuItemDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideMenuItemDaoFactory implements Factory<MenuItemDao> {
  private final Provider<GalleRioDatabase> dbProvider;

  public DatabaseModule_ProvideMenuItemDaoFactory(Provider<GalleRioDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public MenuItemDao get() {
    return provideMenuItemDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideMenuItemDaoFactory create(
      Provider<GalleRioDatabase> dbProvider) {
    return new DatabaseModule_ProvideMenuItemDaoFactory(dbProvider);
  }

  public static MenuItemDao provideMenuItemDao(GalleRioDatabase db) {
    // A null MenuItemDao from the module makes checkNotNullFromProvides throw rather than pass
    // null on.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideMenuItemDao(db));
  }
}
