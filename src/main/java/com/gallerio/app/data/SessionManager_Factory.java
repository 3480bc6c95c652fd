/*
 * Supplies SessionManager objects to Dagger, deferring the DeviceSessionManager lookup until get
 * runs and then passing the result to newInstance, which calls the constructor.
 */
package com.gallerio.app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionManager_Factory implements Factory<SessionManager> {
  private final Provider<DeviceSessionManager> deviceSessionManagerProvider;

  public SessionManager_Factory(Provider<DeviceSessionManager> deviceSessionManagerProvider) {
    this.deviceSessionManagerProvider = deviceSessionManagerProvider;
  }

  @Override
  public SessionManager get() {
    // Nothing is stored between calls: each get resolves the provider again and returns a newly
    // constructed SessionManager.
    return newInstance(deviceSessionManagerProvider.get());
  }

  public static SessionManager_Factory create(
      Provider<DeviceSessionManager> deviceSessionManagerProvider) {
    return new SessionManager_Factory(deviceSessionManagerProvider);
  }

  public static SessionManager newInstance(DeviceSessionManager deviceSessionManager) {
    return new SessionManager(deviceSessionManager);
  }
}
