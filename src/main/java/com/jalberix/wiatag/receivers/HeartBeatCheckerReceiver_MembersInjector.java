package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.services.CurrentLocationGetter;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class HeartBeatCheckerReceiver_MembersInjector implements MembersInjector<HeartBeatCheckerReceiver> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<AlarmsHelper> alarmsHelperProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private HeartBeatCheckerReceiver_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<Preferences> preferencesProvider, Provider<AlarmsHelper> alarmsHelperProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.preferencesProvider = preferencesProvider;
    this.alarmsHelperProvider = alarmsHelperProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<HeartBeatCheckerReceiver> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<Preferences> preferencesProvider, Provider<AlarmsHelper> alarmsHelperProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new HeartBeatCheckerReceiver_MembersInjector(currentLocationGetterProvider, preferencesProvider, alarmsHelperProvider, wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(HeartBeatCheckerReceiver instance) {
    // The location getter is set first and the logger last; an exception from any provider leaves
    // the fields after it unassigned.
    injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectAlarmsHelper(instance, alarmsHelperProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static void injectCurrentLocationGetter(HeartBeatCheckerReceiver instance,
      CurrentLocationGetter currentLocationGetter) {
    instance.currentLocationGetter = currentLocationGetter;
  }

  /**
   * Unlike the preference setters in several other injectors in this package, this one carries no
   * SharedPreferencesSource annotation, so it names no qualifier for the Preferences it takes.
   */
  public static void injectPreferences(HeartBeatCheckerReceiver instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectAlarmsHelper(HeartBeatCheckerReceiver instance,
      AlarmsHelper alarmsHelper) {
    instance.alarmsHelper = alarmsHelper;
  }

  public static void injectWiaTagLogger(HeartBeatCheckerReceiver instance,
      WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
