/*
 * Supplies LanNsdDiscoverer objects to Dagger from an Android Context provider, deferring the
 * Context lookup to get and passing it to newInstance.
 */
package com.gallerio.app.data.lan;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LanNsdDiscoverer_Factory implements Factory<LanNsdDiscoverer> {
  private final Provider<Context> contextProvider;

  public LanNsdDiscoverer_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LanNsdDiscoverer get() {
    // Each call produces a separate discoverer, since this factory keeps no reference to earlier
    // results.
    return newInstance(contextProvider.get());
  }

  public static LanNsdDiscoverer_Factory create(Provider<Context> contextProvider) {
    return new LanNsdDiscoverer_Factory(contextProvider);
  }

  public static LanNsdDiscoverer newInstance(Context context) {
    return new LanNsdDiscoverer(context);
  }
}
