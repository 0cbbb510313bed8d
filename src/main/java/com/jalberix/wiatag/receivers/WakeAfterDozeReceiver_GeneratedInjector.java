/*
 * Singleton-component entry point that Hilt_WakeAfterDozeReceiver calls once on the first
 * onReceive to inject WakeAfterDozeReceiver's qualified Preferences and logger.
 */
package com.jalberix.wiatag.receivers;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WakeAfterDozeReceiver.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface WakeAfterDozeReceiver_GeneratedInjector {
  void injectWakeAfterDozeReceiver(WakeAfterDozeReceiver wakeAfterDozeReceiver);
}
