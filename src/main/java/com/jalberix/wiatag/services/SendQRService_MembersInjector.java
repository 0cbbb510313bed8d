/*
 * Fills a SendQRService's injected fields from five providers stored by create(). injectMembers()
 * first hands the CurrentLocationGetter, notifications helper and logger to
 * ActionsBaseService_MembersInjector's static setters, then sets SendQRUseCase and the event
 * observable through the setters in this class, drawing one value per provider on each call.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendQRUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SendQRService_MembersInjector implements MembersInjector<SendQRService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<SendQRUseCase> sendQRUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  /**
   * Private, so the factory is the only way to obtain an injector.
   */
  private SendQRService_MembersInjector(Provider<CurrentLocationGetter> currentLocationGetterProvider, Provider<NotificationsHelper> notificationsHelperProvider, Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<SendQRUseCase> sendQRUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.sendQRUseCaseProvider = sendQRUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  /**
   * Stores the providers unresolved; lookups wait for injectMembers().
   */
  public static MembersInjector<SendQRService> create(Provider<CurrentLocationGetter> currentLocationGetterProvider, Provider<NotificationsHelper> notificationsHelperProvider, Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<SendQRUseCase> sendQRUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    return new SendQRService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, wiaTagLoggerProvider, sendQRUseCaseProvider, eventObservableProvider);
  }

  @Override
  public void injectMembers(SendQRService instance) {
    // ActionsBaseService fields come first, through that class's injector, before the QR-specific
    // ones.
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    ActionsBaseService_MembersInjector.injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    // An exception from a provider here leaves this field and the event observable unset while the
    // three earlier fields stay assigned.
    injectSendQRUseCase(instance, sendQRUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  /**
   * Public static writers, usable on their own with ready values; each assigns one field directly.
   */
  public static void injectSendQRUseCase(SendQRService instance, SendQRUseCase sendQRUseCase) {
    instance.sendQRUseCase = sendQRUseCase;
  }

  public static void injectEventObservable(SendQRService instance, EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
