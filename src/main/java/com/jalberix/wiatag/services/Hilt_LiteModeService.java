/*
 * Abstract Service base for LiteModeService that sets its @Inject fields at creation: inject()
 * asks componentManager() for the component, casts it to the injector interface and passes this
 * instance, all before Service.onCreate runs.
 */
package com.jalberix.wiatag.services;

import android.app.Service;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's base for LiteModeService (in the form of Hilt's generated code): injects the fields on create.
 */
public abstract class Hilt_LiteModeService extends Service implements GeneratedComponentManagerHolder {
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
        // Double-checked lock: only the first caller to get past the volatile read and the locked
        // re-check builds the manager.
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
    // The injected flag turns repeat inject() calls into no-ops, so the fields are set at most
    // once per instance.
    if (!injected) {
      injected = true;
      ((LiteModeService_GeneratedInjector) this.generatedComponent()).injectLiteModeService(UnsafeCasts.<LiteModeService>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }
}
