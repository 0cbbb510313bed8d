/*
 * Injects SosService's fields in onCreate, ahead of super.onCreate, so ActionsBaseService finds
 * its dependencies ready.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SosService extends ActionsBaseService {
  private boolean injected = false;

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The component injects this instance once. The flag turns any later inject call into a
      // no-op.
      injected = true;
      ((SosService_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSosService(UnsafeCasts.<SosService>unsafeCast(this));
    }
  }
}
