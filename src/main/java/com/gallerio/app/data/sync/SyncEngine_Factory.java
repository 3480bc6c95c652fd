/*
 * Builds SyncEngine objects for Dagger: get() pulls the set of EntitySyncAdapter objects and the
 * AuthRepository from their providers on each call and passes both to the constructor. The static
 * create wraps the providers without resolving them, and newInstance builds an engine from values
 * the caller already holds.
 */
package com.gallerio.app.data.sync;

import com.gallerio.app.data.repository.AuthRepository;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class SyncEngine_Factory implements Factory<SyncEngine> {
  private final Provider<Set<EntitySyncAdapter>> adaptersProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public SyncEngine_Factory(Provider<Set<EntitySyncAdapter>> adaptersProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.adaptersProvider = adaptersProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public SyncEngine get() {
    return newInstance(adaptersProvider.get(), authRepositoryProvider.get());
  }

  public static SyncEngine_Factory create(Provider<Set<EntitySyncAdapter>> adaptersProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new SyncEngine_Factory(adaptersProvider, authRepositoryProvider);
  }

  public static SyncEngine newInstance(Set<EntitySyncAdapter> adapters,
      AuthRepository authRepository) {
    return new SyncEngine(adapters, authRepository);
  }
}
