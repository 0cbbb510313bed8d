/*
 * Hilt_RecognitionReceiver casts the application's singleton component to this interface and calls
 * it once to inject RecognitionReceiver before its onReceive logic runs.
 */
package com.jalberix.wiatag.receivers;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RecognitionReceiver.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface RecognitionReceiver_GeneratedInjector {
  void injectRecognitionReceiver(RecognitionReceiver recognitionReceiver);
}
