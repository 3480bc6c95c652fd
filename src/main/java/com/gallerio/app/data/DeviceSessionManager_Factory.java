/*
 * Supplies DeviceSessionManager objects to Dagger by keeping a DeviceSessionRepository provider
 * and resolving it lazily in get, which delegates construction to newInstance; create offers the
 * same wiring as a static entry point.
 */
package com.gallerio.app.data;

import com.gallerio.app.data.repository.DeviceSessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceSessionManager_Factory implements Factory<DeviceSessionManager> {
  private final Provider<DeviceSessionRepository> deviceSessionRepositoryProvider;

  public DeviceSessionManager_Factory(
      Provider<DeviceSessionRepository> deviceSessionRepositoryProvider) {
    this.deviceSessionRepositoryProvider = deviceSessionRepositoryProvider;
  }

  @Override
  public DeviceSessionManager get() {
    // The repository is fetched on every call rather than at construction, so building this
    // factory never forces the repository to exist; each call also returns a new manager.
    return newInstance(deviceSessionRepositoryProvider.get());
  }

  public static DeviceSessionManager_Factory create(
      Provider<DeviceSessionRepository> deviceSessionRepositoryProvider) {
    return new DeviceSessionManager_Factory(deviceSessionRepositoryProvider);
  }

  public static DeviceSessionManager newInstance(
      DeviceSessionRepository deviceSessionRepository) {
    // Usable directly when a repository is already in hand, bypassing the provider.
    return new DeviceSessionManager(deviceSessionRepository);
  }
}
