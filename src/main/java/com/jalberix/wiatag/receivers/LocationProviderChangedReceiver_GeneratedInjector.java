/*
 * Entry point on the singleton component; Hilt_LocationProviderChangedReceiver uses it on the
 * first onReceive to set the Preferences field before LocationProviderChangedReceiver reads it.
 */
package com.jalberix.wiatag.receivers;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LocationProviderChangedReceiver.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface LocationProviderChangedReceiver_GeneratedInjector {
  void injectLocationProviderChangedReceiver(LocationProviderChangedReceiver locationProviderChangedReceiver);
}
