package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DozeModeReceiver_MembersInjector implements MembersInjector<DozeModeReceiver> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<AlarmsHelper> alarmsHelperProvider;

  private DozeModeReceiver_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<AlarmsHelper> alarmsHelperProvider) {
    this.preferencesProvider = preferencesProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.alarmsHelperProvider = alarmsHelperProvider;
  }

  public static MembersInjector<DozeModeReceiver> create(
      Provider<Preferences> preferencesProvider, Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<AlarmsHelper> alarmsHelperProvider) {
    return new DozeModeReceiver_MembersInjector(preferencesProvider, wiaTagLoggerProvider, alarmsHelperProvider);
  }

  @Override
  public void injectMembers(DozeModeReceiver instance) {
    // Order is preferences, logger, alarms helper; if one provider fails, the fields after it are
    // not assigned.
    injectPreferences(instance, preferencesProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectAlarmsHelper(instance, alarmsHelperProvider.get());
  }

  /**
   * The qualifier annotation ties this field to the SharedPreferencesSource Preferences binding.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(DozeModeReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectWiaTagLogger(DozeModeReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  /**
   * Like the other setters, this overwrites any earlier value, so injecting twice leaves the most
   * recent object.
   */
  public static void injectAlarmsHelper(DozeModeReceiver instance, AlarmsHelper alarmsHelper) {
    instance.alarmsHelper = alarmsHelper;
  }
}
