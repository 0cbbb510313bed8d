/*
 * Entry point installed in Hilt's service component, whose implementation of the one method fills
 * the @Inject fields of the SendBleService it receives.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SendBleService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface SendBleService_GeneratedInjector {
  void injectSendBleService(SendBleService sendBleService);
}
