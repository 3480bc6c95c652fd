/*
 * Holds the Hilt component manager for LanServerService and fills that service's @Inject fields. A
 * subclass that calls super.onCreate first can use its injected fields right after. The component
 * manager is created on first use and then shared by generatedComponent and inject.
 */
package com.gallerio.app.lan;

import android.app.Service;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base that Hilt's Gradle plugin would put under LanServerService: it injects the service in
 * onCreate, before the subclass's own onCreate runs on.
 */
public abstract class Hilt_LanServerService extends Service implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked locking: the volatile field and the lock ensure only one
    // ServiceComponentManager is built, even if two threads ask at once.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // The flag stops a second inject call from injecting the fields again.
    if (!injected) {
      injected = true;
      ((LanServerService_GeneratedInjector) generatedComponent())
          .injectLanServerService(UnsafeCasts.<LanServerService>unsafeCast(this));
    }
  }
}
