package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.usecase.SendHeartBeatUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class HeartBeatReceiver_MembersInjector implements MembersInjector<HeartBeatReceiver> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<AlarmsHelper> alarmsHelperProvider;

  private final Provider<SendHeartBeatUseCase> sendHeartBeatUseCaseProvider;

  private final Provider<Preferences> preferencesProvider;

  private HeartBeatReceiver_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<AlarmsHelper> alarmsHelperProvider, Provider<SendHeartBeatUseCase> sendHeartBeatUseCaseProvider,
      Provider<Preferences> preferencesProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.alarmsHelperProvider = alarmsHelperProvider;
    this.sendHeartBeatUseCaseProvider = sendHeartBeatUseCaseProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<HeartBeatReceiver> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<AlarmsHelper> alarmsHelperProvider,
      Provider<SendHeartBeatUseCase> sendHeartBeatUseCaseProvider,
      Provider<Preferences> preferencesProvider) {
    return new HeartBeatReceiver_MembersInjector(wiaTagLoggerProvider, alarmsHelperProvider, sendHeartBeatUseCaseProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(HeartBeatReceiver instance) {
    // Logger first, preferences last; if an earlier provider throws, preferences stays unassigned.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectAlarmsHelper(instance, alarmsHelperProvider.get());
    injectSendHeartBeatUseCase(instance, sendHeartBeatUseCaseProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectWiaTagLogger(HeartBeatReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectAlarmsHelper(HeartBeatReceiver instance, AlarmsHelper alarmsHelper) {
    instance.alarmsHelper = alarmsHelper;
  }

  /**
   * The use case object is stored as given; whether it is shared across receivers is decided by
   * its provider.
   */
  public static void injectSendHeartBeatUseCase(HeartBeatReceiver instance,
      SendHeartBeatUseCase sendHeartBeatUseCase) {
    instance.sendHeartBeatUseCase = sendHeartBeatUseCase;
  }

  /**
   * No qualifier annotation appears here, so the setter states no particular Preferences binding,
   * unlike the annotated preference setters elsewhere in this package.
   */
  public static void injectPreferences(HeartBeatReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
