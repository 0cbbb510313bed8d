/*
 * Hilt entry point in the fragment component; Hilt_SendImageFragment's inject() casts
 * generatedComponent() to it and calls injectSendImageFragment once per instance.
 */
package com.jalberix.wiatag.presentation.screens.main;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = SendImageFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SendImageFragment_GeneratedInjector {
  void injectSendImageFragment(SendImageFragment sendImageFragment);
}
