/*
 * Base class that LocationTrackingService extends to get its fields injected: onCreate calls
 * inject(), which reaches the component through generatedComponent() and componentManager() and
 * hands this instance to LocationTrackingService_GeneratedInjector.
 */
package com.jalberix.wiatag.services;

import android.app.Service;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's base for LocationTrackingService (in the form of Hilt's generated code): injects the fields on create.
 */
public abstract class Hilt_LocationTrackingService extends Service implements GeneratedComponentManagerHolder {
  /**
   * Built on first use and read without the lock afterwards; volatile makes a manager created on
   * one thread visible to the others.
   */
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
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before the injector call, so a second inject() does nothing even if the
      // first one threw.
      injected = true;
      ((LocationTrackingService_GeneratedInjector) this.generatedComponent()).injectLocationTrackingService(UnsafeCasts.<LocationTrackingService>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }
}
