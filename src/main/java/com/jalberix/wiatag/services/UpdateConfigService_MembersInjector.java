/*
 * Populates the six injectable fields of an UpdateConfigService after it is constructed: the
 * config-sending use case, preferences, event observable, notifications helper, schedule manager
 * and logger. create captures one Provider per field. injectMembers resolves each Provider in turn
 * and passes the value to the matching static setter, which writes the field directly. Every field
 * set here is declared on UpdateConfigService itself, so unlike the SOS injector no base-class
 * injector takes part. Code holding concrete instances can call the static setters without
 * Providers.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.ScheduleManager;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendConfigUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class UpdateConfigService_MembersInjector implements MembersInjector<UpdateConfigService> {
  /**
   * Each Provider is held instead of its value, so resolution is deferred until every
   * injectMembers call.
   */
  private final Provider<SendConfigUseCase> sendConfigUseCaseProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<ScheduleManager> scheduleManagerProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  /**
   * Private so that instances are obtained only through create, which takes the same six Providers
   * in the same order.
   */
  private UpdateConfigService_MembersInjector(
      Provider<SendConfigUseCase> sendConfigUseCaseProvider,
      Provider<Preferences> preferencesProvider, Provider<EventObservable> eventObservableProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<ScheduleManager> scheduleManagerProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.sendConfigUseCaseProvider = sendConfigUseCaseProvider;
    this.preferencesProvider = preferencesProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.scheduleManagerProvider = scheduleManagerProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  @Override
  public void injectMembers(UpdateConfigService instance) {
    // Evaluation runs top to bottom, and each get() runs immediately before its setter. If, say,
    // the schedule manager Provider throws, the first four fields are already assigned and
    // wiaTagLogger stays unset.
    injectSendConfigUseCase(instance, sendConfigUseCaseProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
    injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectScheduleManager(instance, scheduleManagerProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static MembersInjector<UpdateConfigService> create(
      Provider<SendConfigUseCase> sendConfigUseCaseProvider,
      Provider<Preferences> preferencesProvider, Provider<EventObservable> eventObservableProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<ScheduleManager> scheduleManagerProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new UpdateConfigService_MembersInjector(sendConfigUseCaseProvider, preferencesProvider, eventObservableProvider, notificationsHelperProvider, scheduleManagerProvider, wiaTagLoggerProvider);
  }

  /**
   * Plain field assignment with no checks; the target field must be reachable from this package,
   * and a null argument is stored as is.
   */
  public static void injectSendConfigUseCase(UpdateConfigService instance,
      SendConfigUseCase sendConfigUseCase) {
    instance.sendConfigUseCase = sendConfigUseCase;
  }

  public static void injectPreferences(UpdateConfigService instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectEventObservable(UpdateConfigService instance,
      EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }

  public static void injectNotificationsHelper(UpdateConfigService instance,
      NotificationsHelper notificationsHelper) {
    instance.notificationsHelper = notificationsHelper;
  }

  public static void injectScheduleManager(UpdateConfigService instance,
      ScheduleManager scheduleManager) {
    instance.scheduleManager = scheduleManager;
  }

  /**
   * The last setter called by injectMembers, so the logger is the final field to become non-null
   * during injection.
   */
  public static void injectWiaTagLogger(UpdateConfigService instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
