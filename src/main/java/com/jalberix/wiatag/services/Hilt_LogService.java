/*
 * Gives LogService its dependencies when the system creates it: onCreate runs inject() first,
 * which lazily obtains the Hilt service component and asks it, through
 * LogService_GeneratedInjector, to fill this instance.
 */
package com.jalberix.wiatag.services;

import android.app.Service;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's base for LogService (in the form of Hilt's generated code): injects the fields on create.
 */
public abstract class Hilt_LogService extends Service implements GeneratedComponentManagerHolder {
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
      // Locks only while the manager is still null; the inner re-check stops a second construction
      // when two threads race here.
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
    // Guarded by the injected flag, so only the first call reaches the component.
    if (!injected) {
      injected = true;
      ((LogService_GeneratedInjector) this.generatedComponent()).injectLogService(UnsafeCasts.<LogService>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }
}
