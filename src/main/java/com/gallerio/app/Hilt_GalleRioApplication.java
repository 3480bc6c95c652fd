/*
 * The singleton component is created on first use through ApplicationComponentManager, from a
 * supplier that passes this application as the application context. Injection happens once,
 * guarded by a flag.
 */
package com.gallerio.app;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base that Hilt's Gradle plugin would put under GalleRioApplication: it builds the singleton
 * component and injects the application in onCreate, before the subclass's own onCreate runs on.
 */
public abstract class Hilt_GalleRioApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      () -> DaggerGalleRioApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_GalleRioApplication.this))
          .build());

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before Application.onCreate, so a subclass can use its injected fields as
    // soon as its own super.onCreate() call returns.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // A repeated call leaves the fields as they are, because the flag is set before injecting.
    if (!injected) {
      injected = true;
      ((GalleRioApplication_GeneratedInjector) generatedComponent())
          .injectGalleRioApplication(UnsafeCasts.<GalleRioApplication>unsafeCast(this));
    }
  }
}
