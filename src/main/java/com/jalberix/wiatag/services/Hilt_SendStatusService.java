/*
 * Injects a SendStatusService when it is created. inject precedes super.onCreate so the fields are
 * set before the base startup runs.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SendStatusService extends ActionsBaseService {
  private boolean injected = false;

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before the component call, so calling inject twice does not inject twice.
      injected = true;
      ((SendStatusService_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSendStatusService(UnsafeCasts.<SendStatusService>unsafeCast(this));
    }
  }
}
