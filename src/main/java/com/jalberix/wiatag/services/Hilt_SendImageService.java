/*
 * Injects a SendImageService at creation. onCreate runs inject before super.onCreate, so
 * ActionsBaseService's startup can use the injected fields.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SendImageService extends ActionsBaseService {
  private boolean injected = false;

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is flipped before injecting, so a nested or repeated call skips the component
      // lookup.
      injected = true;
      ((SendImageService_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSendImageService(UnsafeCasts.<SendImageService>unsafeCast(this));
    }
  }
}
