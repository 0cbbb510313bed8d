/*
 * Service-component entry point with one method that injects PushService's fields;
 * Hilt_PushService.inject casts the component to it.
 */
package com.jalberix.wiatag.presentation.fcm;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PushService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface PushService_GeneratedInjector {
  void injectPushService(PushService pushService);
}
