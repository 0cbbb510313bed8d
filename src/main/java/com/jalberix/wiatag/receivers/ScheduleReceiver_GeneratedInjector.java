/*
 * Entry point installed in the singleton component, called by Hilt_ScheduleReceiver on its first
 * onReceive to fill ScheduleReceiver's @Inject fields.
 */
package com.jalberix.wiatag.receivers;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ScheduleReceiver.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface ScheduleReceiver_GeneratedInjector {
  void injectScheduleReceiver(ScheduleReceiver scheduleReceiver);
}
