/*
 * Hilt entry point in the application-wide singleton component, tied to BatteryLevelReceiver. Its
 * analytics and preferences fields are filled through injectBatteryLevelReceiver.
 */
package com.jalberix.wiatag.receivers;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BatteryLevelReceiver.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface BatteryLevelReceiver_GeneratedInjector {
  void injectBatteryLevelReceiver(BatteryLevelReceiver batteryLevelReceiver);
}
