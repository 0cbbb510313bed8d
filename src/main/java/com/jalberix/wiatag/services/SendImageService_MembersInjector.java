/*
 * Sets the injected fields of a SendImageService from five providers kept by create(): the
 * CurrentLocationGetter, notifications helper and logger go through
 * ActionsBaseService_MembersInjector's setters, while SendImageUseCase and the event observable go
 * through the two static setters here. injectMembers() draws one value per provider on each call.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendImageUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SendImageService_MembersInjector implements MembersInjector<SendImageService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<SendImageUseCase> sendImageUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  /**
   * Private constructor that only stores the providers; create() calls it.
   */
  private SendImageService_MembersInjector(Provider<CurrentLocationGetter> currentLocationGetterProvider, Provider<NotificationsHelper> notificationsHelperProvider, Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<SendImageUseCase> sendImageUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.sendImageUseCaseProvider = sendImageUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  /**
   * Factory taking providers, not values, so building the injector resolves nothing.
   */
  public static MembersInjector<SendImageService> create(Provider<CurrentLocationGetter> currentLocationGetterProvider, Provider<NotificationsHelper> notificationsHelperProvider, Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<SendImageUseCase> sendImageUseCaseProvider, Provider<EventObservable> eventObservableProvider) {
    return new SendImageService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, wiaTagLoggerProvider, sendImageUseCaseProvider, eventObservableProvider);
  }

  @Override
  public void injectMembers(SendImageService instance) {
    // Fields reached via ActionsBaseService_MembersInjector are written first, so they are in
    // place before this class's own fields.
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    ActionsBaseService_MembersInjector.injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    // A provider that throws here stops injection, leaving the remaining field unset while the
    // earlier fields keep their values.
    injectSendImageUseCase(instance, sendImageUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  /**
   * Assigns the field as given; callable with a ready instance without building an injector.
   */
  public static void injectSendImageUseCase(SendImageService instance, SendImageUseCase sendImageUseCase) {
    instance.sendImageUseCase = sendImageUseCase;
  }

  /**
   * Same pattern for the event observable, which the service receives alongside its use case.
   */
  public static void injectEventObservable(SendImageService instance, EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
