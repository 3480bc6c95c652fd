/*
 * Builds CaptainPairingViewModel instances for Dagger from three LAN providers: pairing manager,
 * API client and NSD discoverer. get pulls one value from each in that order and passes them to
 * newInstance, which calls the constructor. create makes the factory from the same providers.
 */
package com.gallerio.app.ui.viewmodel;

import com.gallerio.app.data.lan.LanApiClient;
import com.gallerio.app.data.lan.LanNsdDiscoverer;
import com.gallerio.app.data.lan.LanPairingManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CaptainPairingViewModel_Factory implements Factory<CaptainPairingViewModel> {
  private final Provider<LanPairingManager> lanPairingManagerProvider;

  private final Provider<LanApiClient> lanApiClientProvider;

  private final Provider<LanNsdDiscoverer> lanNsdDiscovererProvider;

  public CaptainPairingViewModel_Factory(Provider<LanPairingManager> lanPairingManagerProvider,
      Provider<LanApiClient> lanApiClientProvider,
      Provider<LanNsdDiscoverer> lanNsdDiscovererProvider) {
    this.lanPairingManagerProvider = lanPairingManagerProvider;
    this.lanApiClientProvider = lanApiClientProvider;
    this.lanNsdDiscovererProvider = lanNsdDiscovererProvider;
  }

  @Override
  public CaptainPairingViewModel get() {
    // Runs once per requested view model, so each new instance gets whatever the providers return
    // at that moment.
    return newInstance(lanPairingManagerProvider.get(), lanApiClientProvider.get(), lanNsdDiscovererProvider.get());
  }

  public static CaptainPairingViewModel_Factory create(
      Provider<LanPairingManager> lanPairingManagerProvider,
      Provider<LanApiClient> lanApiClientProvider,
      Provider<LanNsdDiscoverer> lanNsdDiscovererProvider) {
    return new CaptainPairingViewModel_Factory(lanPairingManagerProvider, lanApiClientProvider, lanNsdDiscovererProvider);
  }

  /**
   * Direct construction path for callers that already hold the three objects.
   */
  public static CaptainPairingViewModel newInstance(LanPairingManager lanPairingManager,
      LanApiClient lanApiClient, LanNsdDiscoverer lanNsdDiscoverer) {
    return new CaptainPairingViewModel(lanPairingManager, lanApiClient, lanNsdDiscoverer);
  }
}
