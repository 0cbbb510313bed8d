/*
 * Entry point in the service component; Hilt_LiteModeService.inject() casts its component to this
 * type and calls the method to set LiteModeService's injected fields.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LiteModeService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface LiteModeService_GeneratedInjector {
  void injectLiteModeService(LiteModeService liteModeService);
}
