/*
 * Sets a LoginFragment's logger and preferences fields from two providers captured by create. Each
 * injectMembers call fetches a value from each provider and passes it to the matching static
 * setter, which stores it in the fragment's field.
 */
package com.jalberix.wiatag.presentation.screens.login;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Preferences> preferencesProvider;

  private LoginFragment_MembersInjector(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Preferences> preferencesProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Preferences> preferencesProvider) {
    return new LoginFragment_MembersInjector(wiaTagLoggerProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // Logger first, then preferences; a failure in the preferences provider leaves the logger
    // already assigned.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectWiaTagLogger(LoginFragment instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  /**
   * Unlike the PushService injector, this setter carries no qualifier annotation.
   */
  public static void injectPreferences(LoginFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
