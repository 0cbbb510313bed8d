/*
 * Fills a SendStatusService's injected fields from five providers, one per dependency. create
 * builds the injector. injectMembers asks each provider for a value at that moment. It writes
 * three of the values through ActionsBaseService's injector methods and two through this class's
 * own static setters.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendStatusUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SendStatusService_MembersInjector implements MembersInjector<SendStatusService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<SendStatusUseCase> sendStatusUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  /**
   * Private, so instances come only from create.
   */
  private SendStatusService_MembersInjector(Provider<CurrentLocationGetter> currentLocationGetterProvider, Provider<NotificationsHelper> notificationsHelperProvider, Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<SendStatusUseCase> sendStatusUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.sendStatusUseCaseProvider = sendStatusUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  public static MembersInjector<SendStatusService> create(Provider<CurrentLocationGetter> currentLocationGetterProvider, Provider<NotificationsHelper> notificationsHelperProvider, Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<SendStatusUseCase> sendStatusUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    return new SendStatusService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, wiaTagLoggerProvider, sendStatusUseCaseProvider, eventObservableProvider);
  }

  @Override
  public void injectMembers(SendStatusService instance) {
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    ActionsBaseService_MembersInjector.injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectSendStatusUseCase(instance, sendStatusUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  /**
   * Static, so the field can be set without an injector instance. It writes the field directly, so
   * the field must be visible to this package.
   */
  public static void injectSendStatusUseCase(SendStatusService instance, SendStatusUseCase sendStatusUseCase) {
    instance.sendStatusUseCase = sendStatusUseCase;
  }

  /**
   * Same pattern as above, for the event source.
   */
  public static void injectEventObservable(SendStatusService instance, EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
