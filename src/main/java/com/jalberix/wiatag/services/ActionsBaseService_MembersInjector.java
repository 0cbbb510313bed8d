/*
 * Injects the three dependencies that ActionsBaseService and its subclasses share: a location
 * getter, a notifications helper and a logger. injectMembers gets each one from its provider in
 * turn and writes it through a public static setter. The setters are static so the chat message
 * and current location service injectors can reuse them to fill the inherited fields before
 * setting their own.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ActionsBaseService_MembersInjector implements MembersInjector<ActionsBaseService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private ActionsBaseService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  @Override
  public void injectMembers(ActionsBaseService instance) {
    // The order is location getter, then notifications helper, then logger. The subclass injectors
    // in this package repeat the same order.
    injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static MembersInjector<ActionsBaseService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new ActionsBaseService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, wiaTagLoggerProvider);
  }

  /**
   * Writes straight to the service's field. A second call replaces whatever getter was set before.
   */
  public static void injectCurrentLocationGetter(ActionsBaseService instance,
      CurrentLocationGetter currentLocationGetter) {
    instance.currentLocationGetter = currentLocationGetter;
  }

  public static void injectNotificationsHelper(ActionsBaseService instance,
      NotificationsHelper notificationsHelper) {
    instance.notificationsHelper = notificationsHelper;
  }

  /**
   * Subclass injectors call this setter too, so changing how the logger is assigned here changes
   * it for every service that uses it.
   */
  public static void injectWiaTagLogger(ActionsBaseService instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
