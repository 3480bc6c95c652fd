/*
 * Supplies LanNsdAdvertiser objects to Dagger from an Android Context provider, resolving the
 * Context inside get and handing it to newInstance for construction.
 */
package com.gallerio.app.data.lan;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LanNsdAdvertiser_Factory implements Factory<LanNsdAdvertiser> {
  private final Provider<Context> contextProvider;

  public LanNsdAdvertiser_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LanNsdAdvertiser get() {
    // Each call produces a separate advertiser, as this class holds only the provider and caches
    // nothing.
    return newInstance(contextProvider.get());
  }

  public static LanNsdAdvertiser_Factory create(Provider<Context> contextProvider) {
    return new LanNsdAdvertiser_Factory(contextProvider);
  }

  public static LanNsdAdvertiser newInstance(Context context) {
    return new LanNsdAdvertiser(context);
  }
}
