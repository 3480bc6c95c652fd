/*
 * Supplies LanPairingManager objects to Dagger by keeping a PreferencesManager provider and
 * resolving it lazily; get passes the resolved preferences to newInstance, which calls the
 * constructor, and create is the static route to the same factory.
 */
package com.gallerio.app.data.lan;

import com.gallerio.app.data.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LanPairingManager_Factory implements Factory<LanPairingManager> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  public LanPairingManager_Factory(Provider<PreferencesManager> preferencesManagerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public LanPairingManager get() {
    // Resolving here rather than in the constructor keeps PreferencesManager unbuilt until a
    // pairing manager is actually needed; each call returns a new one.
    return newInstance(preferencesManagerProvider.get());
  }

  public static LanPairingManager_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new LanPairingManager_Factory(preferencesManagerProvider);
  }

  public static LanPairingManager newInstance(PreferencesManager preferencesManager) {
    return new LanPairingManager(preferencesManager);
  }
}
