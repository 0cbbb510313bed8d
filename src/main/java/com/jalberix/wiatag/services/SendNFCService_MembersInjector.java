/*
 * Injects a SendNFCService: create() holds five providers, and injectMembers() resolves each once
 * per call, writing the CurrentLocationGetter, notifications helper and logger through
 * ActionsBaseService_MembersInjector's static setters and then SendNFCUseCase and the event
 * observable through this class's own. The split follows where the setters live, so the
 * ActionsBaseService fields are filled before the NFC-specific ones.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendNFCUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SendNFCService_MembersInjector implements MembersInjector<SendNFCService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<SendNFCUseCase> sendNFCUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  /**
   * Only create() can call this; it just stores the providers.
   */
  private SendNFCService_MembersInjector(Provider<CurrentLocationGetter> currentLocationGetterProvider, Provider<NotificationsHelper> notificationsHelperProvider, Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<SendNFCUseCase> sendNFCUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.sendNFCUseCaseProvider = sendNFCUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  /**
   * Returns the injector typed as MembersInjector<SendNFCService>; no dependency is looked up yet.
   */
  public static MembersInjector<SendNFCService> create(Provider<CurrentLocationGetter> currentLocationGetterProvider, Provider<NotificationsHelper> notificationsHelperProvider, Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<SendNFCUseCase> sendNFCUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    return new SendNFCService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, wiaTagLoggerProvider, sendNFCUseCaseProvider, eventObservableProvider);
  }

  @Override
  public void injectMembers(SendNFCService instance) {
    // These three calls reuse ActionsBaseService's injector, so this class has no setters of its
    // own for those fields.
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    ActionsBaseService_MembersInjector.injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    // If a get() throws, injection stops and the later fields stay unassigned.
    injectSendNFCUseCase(instance, sendNFCUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  /**
   * Direct field writes; public static, so usable with ready values without an injector instance.
   */
  public static void injectSendNFCUseCase(SendNFCService instance, SendNFCUseCase sendNFCUseCase) {
    instance.sendNFCUseCase = sendNFCUseCase;
  }

  public static void injectEventObservable(SendNFCService instance, EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
