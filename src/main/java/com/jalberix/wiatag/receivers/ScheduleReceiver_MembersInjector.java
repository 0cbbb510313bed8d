/*
 * Fills the logger and preferences fields of an already constructed ScheduleReceiver from Dagger
 * providers. create wraps the two providers in an injector. Each injectMembers call then takes one
 * value from each provider and passes it to a static setter, which writes the receiver's field
 * directly.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ScheduleReceiver_MembersInjector implements MembersInjector<ScheduleReceiver> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Preferences> preferencesProvider;

  private ScheduleReceiver_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<Preferences> preferencesProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(ScheduleReceiver instance) {
    // The logger is set before the preferences. The provider decides whether get() returns a
    // shared object or a new one on each call.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static MembersInjector<ScheduleReceiver> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Preferences> preferencesProvider) {
    return new ScheduleReceiver_MembersInjector(wiaTagLoggerProvider, preferencesProvider);
  }

  public static void injectWiaTagLogger(ScheduleReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectPreferences(ScheduleReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
