/*
 * Sets the four @Inject fields of a LiteModeService from Dagger providers: create() wraps one
 * provider per dependency in a new injector, and injectMembers() pulls a value from each and hands
 * it to a public static setter that writes the field directly. The static setters can also be
 * called on their own with ready values.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.utils.WiaTagLogger;
import com.jalberix.wiatag.viewmodels.LocationServiceModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LiteModeService_MembersInjector implements MembersInjector<LiteModeService> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<LocationServiceModel> serviceModelProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  /**
   * Private, so instances come only from create().
   */
  private LiteModeService_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<LocationServiceModel> serviceModelProvider, Provider<Preferences> preferencesProvider, Provider<NotificationsHelper> notificationsHelperProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.serviceModelProvider = serviceModelProvider;
    this.preferencesProvider = preferencesProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
  }

  /**
   * Takes providers rather than values, so nothing is resolved until injectMembers() runs.
   */
  public static MembersInjector<LiteModeService> create(Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<LocationServiceModel> serviceModelProvider, Provider<Preferences> preferencesProvider, Provider<NotificationsHelper> notificationsHelperProvider) {
    return new LiteModeService_MembersInjector(wiaTagLoggerProvider, serviceModelProvider, preferencesProvider, notificationsHelperProvider);
  }

  @Override
  public void injectMembers(LiteModeService instance) {
    // A fresh get() happens on every injection; whether the same object comes back depends on the
    // binding's scope, not on this class.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectServiceModel(instance, serviceModelProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectNotificationsHelper(instance, notificationsHelperProvider.get());
  }

  /**
   * Writes the Kotlin property's backing field directly, skipping any property setter.
   */
  public static void injectWiaTagLogger(LiteModeService instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectServiceModel(LiteModeService instance, LocationServiceModel serviceModel) {
    instance.serviceModel = serviceModel;
  }

  public static void injectPreferences(LiteModeService instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectNotificationsHelper(LiteModeService instance, NotificationsHelper notificationsHelper) {
    instance.notificationsHelper = notificationsHelper;
  }
}
