/*
 * Fills a SendBleService's injected fields: three are set through
 * ActionsBaseService_MembersInjector (CurrentLocationGetter, notifications helper, logger) and two
 * through this class (SendBleStateUseCase and event observable). create() stores one provider per
 * dependency; injectMembers() sets the ActionsBaseService three first, then the two here.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendBleStateUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SendBleService_MembersInjector implements MembersInjector<SendBleService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<SendBleStateUseCase> sendBleStateUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  /**
   * Private; create() is the only way in.
   */
  private SendBleService_MembersInjector(Provider<CurrentLocationGetter> currentLocationGetterProvider, Provider<NotificationsHelper> notificationsHelperProvider, Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<SendBleStateUseCase> sendBleStateUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.sendBleStateUseCaseProvider = sendBleStateUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  /**
   * Only providers are taken; no dependency is resolved until injectMembers() runs.
   */
  public static MembersInjector<SendBleService> create(Provider<CurrentLocationGetter> currentLocationGetterProvider, Provider<NotificationsHelper> notificationsHelperProvider, Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<SendBleStateUseCase> sendBleStateUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    return new SendBleService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, wiaTagLoggerProvider, sendBleStateUseCaseProvider, eventObservableProvider);
  }

  @Override
  public void injectMembers(SendBleService instance) {
    // The ActionsBaseService setters come first, so those fields are in place before the
    // BLE-specific ones, and their write logic stays in that class's injector.
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    ActionsBaseService_MembersInjector.injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    // Own fields follow; if any provider's get() throws, the fields after it stay unset.
    injectSendBleStateUseCase(instance, sendBleStateUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  /**
   * Public static setters let the use case and observable be written without building an injector.
   */
  public static void injectSendBleStateUseCase(SendBleService instance, SendBleStateUseCase sendBleStateUseCase) {
    instance.sendBleStateUseCase = sendBleStateUseCase;
  }

  public static void injectEventObservable(SendBleService instance, EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
