/*
 * Hilt entry point installed in the service component; the component implements it, and its one
 * method fills an UpdateConfigService's injected fields.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = UpdateConfigService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface UpdateConfigService_GeneratedInjector {
  void injectUpdateConfigService(UpdateConfigService updateConfigService);
}
