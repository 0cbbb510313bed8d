/*
 * Completes a CurrentLocationService after construction by setting five fields. Three are
 * inherited from ActionsBaseService: the location getter, the notifications helper and the logger.
 * Two belong to the service: the send-current-location use case and the event observable. create
 * stores the five providers, and injectMembers reads each one once per call. The inherited fields
 * are written through ActionsBaseService_MembersInjector's static setters and the service's own
 * fields through the two setters below, so one call fills them all in a fixed order.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendCurrentLocationUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CurrentLocationService_MembersInjector implements MembersInjector<CurrentLocationService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<SendCurrentLocationUseCase> sendCurrentLocationUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private CurrentLocationService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<SendCurrentLocationUseCase> sendCurrentLocationUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.sendCurrentLocationUseCaseProvider = sendCurrentLocationUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  @Override
  public void injectMembers(CurrentLocationService instance) {
    // The base fields go first, in the same order as
    // ActionsBaseService_MembersInjector.injectMembers, followed by the fields specific to this
    // service.
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    ActionsBaseService_MembersInjector.injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectSendCurrentLocationUseCase(instance, sendCurrentLocationUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  /**
   * The provider order must match the private constructor: three base dependencies, then the use
   * case, then the observable.
   */
  public static MembersInjector<CurrentLocationService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<SendCurrentLocationUseCase> sendCurrentLocationUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new CurrentLocationService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, wiaTagLoggerProvider, sendCurrentLocationUseCaseProvider, eventObservableProvider);
  }

  /**
   * Public and static like the base setters used above, so code that holds a ready use case can
   * set the field without an injector instance.
   */
  public static void injectSendCurrentLocationUseCase(CurrentLocationService instance,
      SendCurrentLocationUseCase sendCurrentLocationUseCase) {
    instance.sendCurrentLocationUseCase = sendCurrentLocationUseCase;
  }

  /**
   * Writes the field directly. Calling it again replaces the observable already set.
   */
  public static void injectEventObservable(CurrentLocationService instance,
      EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
