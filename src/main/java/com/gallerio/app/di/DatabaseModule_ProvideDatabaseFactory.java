/*
 * Dagger factory for the database itself. get resolves a Context from contextProvider and passes
 * it to provideDatabase, which calls DatabaseModule.provideDatabase. Whether each call yields a
 * new database depends on the module and its scope, not on this factory.
 */
package com.gallerio.app.di;

import android.content.Context;
import com.gallerio.app.data.local.GalleRioDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds GalleRioDatabase through DatabaseModule from the application context.
 */
public final class DatabaseModule_ProvideDatabaseFactory implements Factory<GalleRioDatabase> {
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GalleRioDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvideDatabaseFactory create(Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideDatabaseFactory(contextProvider);
  }

  public static GalleRioDatabase provideDatabase(Context context) {
    // The module's result must be non-null; checkNotNullFromProvides throws otherwise.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDatabase(context));
  }
}
