/*
 * Injects a CurrentLocationService when it starts. inject runs before super.onCreate, so the base
 * class finds its dependencies already set.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CurrentLocationService extends ActionsBaseService {
  private boolean injected = false;

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The service's component is cast to the CurrentLocationService injector, which fills the
      // fields. The flag makes later calls do nothing.
      injected = true;
      ((CurrentLocationService_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectCurrentLocationService(UnsafeCasts.<CurrentLocationService>unsafeCast(this));
    }
  }
}
