/*
 * Hilt entry point in the fragment component. Hilt_CustomModeSettingsFragment casts the component
 * to it to fill CustomModeSettingsFragment's injected fields.
 */
package com.jalberix.wiatag.presentation.screens.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CustomModeSettingsFragment_GeneratedInjector {
  void injectCustomModeSettingsFragment(CustomModeSettingsFragment customModeSettingsFragment);
}
