/*
 * Builds LanServerViewModel instances for Dagger from providers of an Android Context, a LAN
 * pairing manager and a LAN IP address provider. Each get() call resolves the three providers in
 * that order and forwards the results to newInstance.
 */
package com.gallerio.app.ui.viewmodel;

import android.content.Context;

import com.gallerio.app.data.lan.LanIpAddressProvider;
import com.gallerio.app.data.lan.LanPairingManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LanServerViewModel_Factory implements Factory<LanServerViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<LanPairingManager> lanPairingManagerProvider;

  /**
   * This field is a Provider that yields a LanIpAddressProvider object, not an address itself.
   */
  private final Provider<LanIpAddressProvider> lanIpAddressProvider;

  public LanServerViewModel_Factory(Provider<Context> contextProvider,
      Provider<LanPairingManager> lanPairingManagerProvider,
      Provider<LanIpAddressProvider> lanIpAddressProvider) {
    this.contextProvider = contextProvider;
    this.lanPairingManagerProvider = lanPairingManagerProvider;
    this.lanIpAddressProvider = lanIpAddressProvider;
  }

  @Override
  public LanServerViewModel get() {
    return newInstance(contextProvider.get(), lanPairingManagerProvider.get(), lanIpAddressProvider.get());
  }

  public static LanServerViewModel_Factory create(Provider<Context> contextProvider,
      Provider<LanPairingManager> lanPairingManagerProvider,
      Provider<LanIpAddressProvider> lanIpAddressProvider) {
    return new LanServerViewModel_Factory(contextProvider, lanPairingManagerProvider, lanIpAddressProvider);
  }

  /**
   * The Context comes from whatever Context binding Dagger resolves for contextProvider. This
   * class does not choose between an application context and an activity context.
   */
  public static LanServerViewModel newInstance(Context context,
      LanPairingManager lanPairingManager, LanIpAddressProvider lanIpAddressProvider) {
    return new LanServerViewModel(context, lanPairingManager, lanIpAddressProvider);
  }
}
