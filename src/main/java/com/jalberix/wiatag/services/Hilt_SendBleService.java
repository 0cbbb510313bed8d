/*
 * Wires SendBleService's dependencies at creation. inject is called ahead of super.onCreate so
 * that the base startup code sees the fields filled.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SendBleService extends ActionsBaseService {
  private boolean injected = false;

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Guarded by the flag, the component injects this instance once, even if inject is called
      // again.
      injected = true;
      ((SendBleService_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSendBleService(UnsafeCasts.<SendBleService>unsafeCast(this));
    }
  }
}
