/*
 * Sets the injected fields of MainApplication from eight providers. create stores the providers
 * once. injectMembers then calls get on each provider and passes the result to the matching static
 * inject method, which writes one field directly. The static methods can also be called on their
 * own with a ready value, which skips the provider.
 */
package com.jalberix.wiatag;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.domain.WiaTagRepository;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.receivers.AlarmsHelper;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MainApplication_MembersInjector implements MembersInjector<MainApplication> {
  /**
   * One provider per injected field; holding providers means no dependency is produced until
   * injectMembers runs.
   */
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<WiaTagRepository> wiaTagRepositoryProvider;

  private final Provider<AlarmsHelper> alarmsHelperProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<ScheduleManager> scheduleManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<NotificationsHelper> notificationHelperProvider;

  /**
   * Private, so create is the only way to obtain this injector; it only stores the providers and
   * calls get on none of them.
   */
  private MainApplication_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<WiaTagRepository> wiaTagRepositoryProvider,
      Provider<AlarmsHelper> alarmsHelperProvider,
      Provider<EventObservable> eventObservableProvider, Provider<Analytics> analyticsProvider,
      Provider<ScheduleManager> scheduleManagerProvider, Provider<Preferences> preferencesProvider,
      Provider<NotificationsHelper> notificationHelperProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.wiaTagRepositoryProvider = wiaTagRepositoryProvider;
    this.alarmsHelperProvider = alarmsHelperProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.analyticsProvider = analyticsProvider;
    this.scheduleManagerProvider = scheduleManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  @Override
  public void injectMembers(MainApplication instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectWiaTagRepository(instance, wiaTagRepositoryProvider.get());
    injectAlarmsHelper(instance, alarmsHelperProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectScheduleManager(instance, scheduleManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectNotificationHelper(instance, notificationHelperProvider.get());
  }

  /**
   * Parameter order matches the constructor exactly; each provider is passed through unchanged.
   */
  public static MembersInjector<MainApplication> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<WiaTagRepository> wiaTagRepositoryProvider,
      Provider<AlarmsHelper> alarmsHelperProvider,
      Provider<EventObservable> eventObservableProvider, Provider<Analytics> analyticsProvider,
      Provider<ScheduleManager> scheduleManagerProvider, Provider<Preferences> preferencesProvider,
      Provider<NotificationsHelper> notificationHelperProvider) {
    return new MainApplication_MembersInjector(wiaTagLoggerProvider, wiaTagRepositoryProvider, alarmsHelperProvider, eventObservableProvider, analyticsProvider, scheduleManagerProvider, preferencesProvider, notificationHelperProvider);
  }

  /**
   * Assigns the field directly, which only compiles while MainApplication keeps it non-private and
   * in this package.
   */
  public static void injectWiaTagLogger(MainApplication instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectWiaTagRepository(MainApplication instance,
      WiaTagRepository wiaTagRepository) {
    instance.wiaTagRepository = wiaTagRepository;
  }

  public static void injectAlarmsHelper(MainApplication instance, AlarmsHelper alarmsHelper) {
    instance.alarmsHelper = alarmsHelper;
  }

  public static void injectEventObservable(MainApplication instance,
      EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }

  public static void injectAnalytics(MainApplication instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectScheduleManager(MainApplication instance,
      ScheduleManager scheduleManager) {
    instance.scheduleManager = scheduleManager;
  }

  /**
   * The qualifier on this method records that the Preferences value comes from the
   * SharedPreferencesSource binding, so the Preferences provider passed to create must supply that
   * qualified binding.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(MainApplication instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * ScheduleManager and NotificationsHelper need no import because they share this package with
   * MainApplication.
   */
  public static void injectNotificationHelper(MainApplication instance,
      NotificationsHelper notificationHelper) {
    instance.notificationHelper = notificationHelper;
  }
}
