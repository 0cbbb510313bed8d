/*
 * onCreate calls inject before super.onCreate, so the injected fields are set before the
 * superclass's onCreate runs. inject casts the service component to PushService_GeneratedInjector
 * and runs only once. componentManager builds that single ServiceComponentManager lazily under
 * double-checked locking.
 */
package com.jalberix.wiatag.presentation.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's base for PushService (in the form of Hilt's generated code): injects the fields on create.
 */
public abstract class Hilt_PushService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  /**
   * volatile, so the unlocked null check in componentManager sees a fully built manager.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before the injector call, so a repeated inject returns without injecting again.
   */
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
      injected = true;
      ((PushService_GeneratedInjector) this.generatedComponent()).injectPushService(UnsafeCasts.<PushService>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }
}
