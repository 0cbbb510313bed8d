/*
 * Entry point installed in Hilt's ServiceComponent; the component's implementation of the single
 * method assigns the injected fields of the SendNFCService passed to it.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SendNFCService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface SendNFCService_GeneratedInjector {
  void injectSendNFCService(SendNFCService sendNFCService);
}
