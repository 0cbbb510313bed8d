/*
 * Hilt_StopServiceByCommandDurationReceiver casts the application's singleton component to this
 * entry point and calls it once, on the first broadcast, to inject
 * StopServiceByCommandDurationReceiver.
 */
package com.jalberix.wiatag.receivers;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = StopServiceByCommandDurationReceiver.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface StopServiceByCommandDurationReceiver_GeneratedInjector {
  void injectStopServiceByCommandDurationReceiver(StopServiceByCommandDurationReceiver stopServiceByCommandDurationReceiver);
}
