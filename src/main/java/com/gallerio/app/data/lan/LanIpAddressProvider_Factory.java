/*
 * Supplies LanIpAddressProvider objects to Dagger from an Android Context provider, resolving the
 * Context only when get is called and passing it to newInstance.
 */
package com.gallerio.app.data.lan;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LanIpAddressProvider_Factory implements Factory<LanIpAddressProvider> {
  private final Provider<Context> contextProvider;

  public LanIpAddressProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LanIpAddressProvider get() {
    // Every request resolves the Context afresh and builds a new LanIpAddressProvider around it;
    // no instance is kept here.
    return newInstance(contextProvider.get());
  }

  public static LanIpAddressProvider_Factory create(Provider<Context> contextProvider) {
    return new LanIpAddressProvider_Factory(contextProvider);
  }

  public static LanIpAddressProvider newInstance(Context context) {
    return new LanIpAddressProvider(context);
  }
}
