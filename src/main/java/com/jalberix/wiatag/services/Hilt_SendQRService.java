/*
 * Fills SendQRService's dependencies in onCreate. Calling inject first means the base class's
 * onCreate already has its fields.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SendQRService extends ActionsBaseService {
  private boolean injected = false;

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The injected flag limits injection to one pass per service instance, whatever calls
      // inject.
      injected = true;
      ((SendQRService_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSendQRService(UnsafeCasts.<SendQRService>unsafeCast(this));
    }
  }
}
