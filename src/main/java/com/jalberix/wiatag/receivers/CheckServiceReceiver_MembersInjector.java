package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CheckServiceReceiver_MembersInjector implements MembersInjector<CheckServiceReceiver> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  /**
   * AlarmsHelper needs no import because it lives in this same receivers package.
   */
  private final Provider<AlarmsHelper> alarmsHelperProvider;

  private CheckServiceReceiver_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<AlarmsHelper> alarmsHelperProvider) {
    this.preferencesProvider = preferencesProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.alarmsHelperProvider = alarmsHelperProvider;
  }

  public static MembersInjector<CheckServiceReceiver> create(
      Provider<Preferences> preferencesProvider, Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<AlarmsHelper> alarmsHelperProvider) {
    return new CheckServiceReceiver_MembersInjector(preferencesProvider, wiaTagLoggerProvider, alarmsHelperProvider);
  }

  @Override
  public void injectMembers(CheckServiceReceiver instance) {
    // The fields are set in a fixed order: preferences, then logger, then alarms helper. A
    // provider that throws stops every later field from being set, and the earlier assignments
    // stay in place.
    injectPreferences(instance, preferencesProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectAlarmsHelper(instance, alarmsHelperProvider.get());
  }

  /**
   * The annotation marks which qualified Preferences binding this field receives.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(CheckServiceReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectWiaTagLogger(CheckServiceReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectAlarmsHelper(CheckServiceReceiver instance, AlarmsHelper alarmsHelper) {
    instance.alarmsHelper = alarmsHelper;
  }
}
