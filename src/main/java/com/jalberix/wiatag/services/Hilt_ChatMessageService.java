/*
 * Injects a ChatMessageService's fields when it is created. onCreate calls inject before
 * super.onCreate, so the dependencies exist when ActionsBaseService's onCreate runs.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ChatMessageService extends ActionsBaseService {
  private boolean injected = false;

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set first, so repeated inject calls inject at most once per instance.
      injected = true;
      ((ChatMessageService_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectChatMessageService(UnsafeCasts.<ChatMessageService>unsafeCast(this));
    }
  }
}
