/*
 * Supplies LanApiClient objects to Dagger by holding a LanPairingManager provider and resolving it
 * only inside get, which forwards to newInstance for construction.
 */
package com.gallerio.app.data.lan;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LanApiClient_Factory implements Factory<LanApiClient> {
  private final Provider<LanPairingManager> lanPairingManagerProvider;

  public LanApiClient_Factory(Provider<LanPairingManager> lanPairingManagerProvider) {
    this.lanPairingManagerProvider = lanPairingManagerProvider;
  }

  @Override
  public LanApiClient get() {
    // A new LanApiClient results from every call, since this class keeps no cached client.
    return newInstance(lanPairingManagerProvider.get());
  }

  public static LanApiClient_Factory create(
      Provider<LanPairingManager> lanPairingManagerProvider) {
    return new LanApiClient_Factory(lanPairingManagerProvider);
  }

  public static LanApiClient newInstance(LanPairingManager lanPairingManager) {
    return new LanApiClient(lanPairingManager);
  }
}
