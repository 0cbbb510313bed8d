package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LiteModeReceiver_MembersInjector implements MembersInjector<LiteModeReceiver> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<AlarmsHelper> alarmsHelperProvider;

  private LiteModeReceiver_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<AlarmsHelper> alarmsHelperProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.alarmsHelperProvider = alarmsHelperProvider;
  }

  public static MembersInjector<LiteModeReceiver> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<AlarmsHelper> alarmsHelperProvider) {
    return new LiteModeReceiver_MembersInjector(wiaTagLoggerProvider, alarmsHelperProvider);
  }

  @Override
  public void injectMembers(LiteModeReceiver instance) {
    // The logger is set before the alarms helper; if the logger provider throws, alarmsHelper is
    // never assigned.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectAlarmsHelper(instance, alarmsHelperProvider.get());
  }

  public static void injectWiaTagLogger(LiteModeReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectAlarmsHelper(LiteModeReceiver instance, AlarmsHelper alarmsHelper) {
    instance.alarmsHelper = alarmsHelper;
  }
}
