/*
 * Injects SendNFCService's fields in onCreate, before super.onCreate, so the base class starts
 * with its dependencies in place.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SendNFCService extends ActionsBaseService {
  private boolean injected = false;

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The component held by this service injects the instance. Any later inject call returns at
      // once.
      injected = true;
      ((SendNFCService_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSendNFCService(UnsafeCasts.<SendNFCService>unsafeCast(this));
    }
  }
}
