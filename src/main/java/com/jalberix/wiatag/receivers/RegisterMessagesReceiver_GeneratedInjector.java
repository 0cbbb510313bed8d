/*
 * Entry point on the singleton component; Hilt_RegisterMessagesReceiver's double-checked inject
 * calls it once per receiver instance to fill RegisterMessagesReceiver's fields.
 */
package com.jalberix.wiatag.receivers;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RegisterMessagesReceiver.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface RegisterMessagesReceiver_GeneratedInjector {
  void injectRegisterMessagesReceiver(RegisterMessagesReceiver registerMessagesReceiver);
}
