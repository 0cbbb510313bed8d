/*
 * Gives a WakeAfterDozeReceiver its preferences and logger after it is constructed. The injector
 * keeps one provider per dependency. injectMembers reads both providers and hands the values to
 * the static setters, preferences first and then the logger.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WakeAfterDozeReceiver_MembersInjector implements MembersInjector<WakeAfterDozeReceiver> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private WakeAfterDozeReceiver_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  @Override
  public void injectMembers(WakeAfterDozeReceiver instance) {
    // Calling injectMembers again replaces both fields with fresh values from the providers.
    injectPreferences(instance, preferencesProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static MembersInjector<WakeAfterDozeReceiver> create(
      Provider<Preferences> preferencesProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new WakeAfterDozeReceiver_MembersInjector(preferencesProvider, wiaTagLoggerProvider);
  }

  /**
   * The qualifier annotation on this setter marks which Preferences binding the receiver's field
   * expects. The provider passed to create has to supply that binding.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(WakeAfterDozeReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectWiaTagLogger(WakeAfterDozeReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
