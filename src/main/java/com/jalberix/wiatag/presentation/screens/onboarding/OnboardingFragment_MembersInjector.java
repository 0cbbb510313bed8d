/*
 * Sets an OnboardingFragment's logger and preferences fields from two providers. create wraps the
 * providers in an injector, and injectMembers asks each provider for a value on every call, then
 * writes the value straight into the fragment. The logger is written first and preferences second.
 * The static inject methods let a caller set one field without building an injector.
 */
package com.jalberix.wiatag.presentation.screens.onboarding;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class OnboardingFragment_MembersInjector implements MembersInjector<OnboardingFragment> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Preferences> preferencesProvider;

  private OnboardingFragment_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<Preferences> preferencesProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(OnboardingFragment instance) {
    // Order matters on failure: if the preferences provider throws, the logger has already been
    // written and the preferences field is left unset.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static MembersInjector<OnboardingFragment> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Preferences> preferencesProvider) {
    return new OnboardingFragment_MembersInjector(wiaTagLoggerProvider, preferencesProvider);
  }

  public static void injectWiaTagLogger(OnboardingFragment instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectPreferences(OnboardingFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
