/*
 * Builds AuthViewModel instances for Dagger from three providers. Each get call asks every
 * provider for a value, in the order auth repository, preferences manager, device session manager,
 * and passes them to newInstance, which calls the constructor. newInstance can also be called
 * directly with ready objects, which skips the providers.
 */
package com.gallerio.app.ui.viewmodel;

import com.gallerio.app.data.DeviceSessionManager;
import com.gallerio.app.data.PreferencesManager;
import com.gallerio.app.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<DeviceSessionManager> deviceSessionManagerProvider;

  public AuthViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<DeviceSessionManager> deviceSessionManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.deviceSessionManagerProvider = deviceSessionManagerProvider;
  }

  @Override
  public AuthViewModel get() {
    // Providers are read on every call, so two get calls produce two separate view models, each
    // holding whatever the providers return at that moment.
    return newInstance(authRepositoryProvider.get(), preferencesManagerProvider.get(), deviceSessionManagerProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<DeviceSessionManager> deviceSessionManagerProvider) {
    return new AuthViewModel_Factory(authRepositoryProvider, preferencesManagerProvider, deviceSessionManagerProvider);
  }

  public static AuthViewModel newInstance(AuthRepository authRepository,
      PreferencesManager preferencesManager, DeviceSessionManager deviceSessionManager) {
    return new AuthViewModel(authRepository, preferencesManager, deviceSessionManager);
  }
}
