/*
 * Supplies DeviceIdProvider objects to Dagger's dependency graph by holding a PreferencesManager
 * provider and resolving it only when an instance is requested; create builds the factory, get
 * resolves the dependency and hands it to newInstance.
 */
package com.gallerio.app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceIdProvider_Factory implements Factory<DeviceIdProvider> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  public DeviceIdProvider_Factory(Provider<PreferencesManager> preferencesManagerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public DeviceIdProvider get() {
    // Each call asks the provider again and constructs a fresh DeviceIdProvider, because this
    // class keeps no instance of its own.
    return newInstance(preferencesManagerProvider.get());
  }

  public static DeviceIdProvider_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new DeviceIdProvider_Factory(preferencesManagerProvider);
  }

  public static DeviceIdProvider newInstance(PreferencesManager preferencesManager) {
    return new DeviceIdProvider(preferencesManager);
  }
}
