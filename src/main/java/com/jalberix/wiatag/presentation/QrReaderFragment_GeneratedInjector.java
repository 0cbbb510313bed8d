package com.jalberix.wiatag.presentation;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt's entry point for QrReaderFragment (the processor's output, written by hand); the fragment
 * component, MainApplication_HiltComponents.FragmentC, implements it.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface QrReaderFragment_GeneratedInjector {
  void injectQrReaderFragment(QrReaderFragment qrReaderFragment);
}
