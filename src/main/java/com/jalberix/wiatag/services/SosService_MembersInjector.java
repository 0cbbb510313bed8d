/*
 * Fills the injectable fields of an SosService that already exists. It first sets the three
 * inherited ActionsBaseService fields (location getter, notifications helper, logger) through
 * ActionsBaseService_MembersInjector's static setters. It then sets the SOS use case and the event
 * observable through the static setters in this class. create stores one Provider per dependency,
 * and injectMembers asks each Provider for a value at injection time, so the Providers' scoping
 * decides whether instances are shared.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendSOSUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SosService_MembersInjector implements MembersInjector<SosService> {
  /**
   * Providers are kept rather than values, so nothing is resolved until injectMembers runs for a
   * given service instance.
   */
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<SendSOSUseCase> sendSOSUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private SosService_MembersInjector(Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<SendSOSUseCase> sendSOSUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.sendSOSUseCaseProvider = sendSOSUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  @Override
  public void injectMembers(SosService instance) {
    // The base-class fields are set first, through the base injector's helpers, and SosService's
    // own fields after them. Each get() runs just before its setter, so a Provider that throws
    // leaves the earlier fields set and the later ones still unset.
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    ActionsBaseService_MembersInjector.injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectSendSOSUseCase(instance, sendSOSUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  public static MembersInjector<SosService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<SendSOSUseCase> sendSOSUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new SosService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, wiaTagLoggerProvider, sendSOSUseCaseProvider, eventObservableProvider);
  }

  /**
   * Assigns the field directly with no null check, so the field must be visible from this package
   * rather than private. Callers that already hold a use case can invoke this without any
   * Provider.
   */
  public static void injectSendSOSUseCase(SosService instance, SendSOSUseCase sendSOSUseCase) {
    instance.sendSOSUseCase = sendSOSUseCase;
  }

  /**
   * Same direct assignment as the setter above; a null argument is stored as given.
   */
  public static void injectEventObservable(SosService instance, EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
