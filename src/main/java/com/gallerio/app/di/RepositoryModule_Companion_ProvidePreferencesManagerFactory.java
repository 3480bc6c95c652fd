/*
 * Dagger factory for PreferencesManager. get resolves a Context from contextProvider and calls the
 * static providePreferencesManager, which forwards it to the provider method on RepositoryModule's
 * companion object. create builds the factory for the graph.
 */
package com.gallerio.app.di;

import android.content.Context;
import com.gallerio.app.data.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds PreferencesManager through RepositoryModule's companion from the application context.
 */
public final class RepositoryModule_Companion_ProvidePreferencesManagerFactory implements Factory<PreferencesManager> {
  private final Provider<Context> contextProvider;

  public RepositoryModule_Companion_ProvidePreferencesManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferencesManager get() {
    return providePreferencesManager(contextProvider.get());
  }

  public static RepositoryModule_Companion_ProvidePreferencesManagerFactory create(
      Provider<Context> contextProvider) {
    return new RepositoryModule_Companion_ProvidePreferencesManagerFactory(contextProvider);
  }

  public static PreferencesManager providePreferencesManager(Context context) {
    // The companion's provider must not return null; checkNotNullFromProvides throws if it does.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.Companion.providePreferencesManager(context));
  }
}
