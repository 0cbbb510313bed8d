/*
 * Hilt entry point in the fragment component. Hilt_OnboardingFragment casts its component to this
 * to inject OnboardingFragment.
 */
package com.jalberix.wiatag.presentation.screens.onboarding;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface OnboardingFragment_GeneratedInjector {
  void injectOnboardingFragment(OnboardingFragment onboardingFragment);
}
