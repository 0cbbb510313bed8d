/*
 * Supplies ActionsViewModel objects built from the application, an event subscriber, the logger
 * and analytics. create stores four Providers, and get resolves all four in constructor order and
 * forwards them to newInstance. newInstance is the single place that calls the constructor, and
 * code with concrete values can call it directly.
 */
package com.jalberix.wiatag.viewmodels;

import android.app.Application;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.domain.event.EventSubscriber;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ActionsViewModel_Factory implements Factory<ActionsViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<EventSubscriber> eventSubscriberProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Analytics> analyticsProvider;

  private ActionsViewModel_Factory(Provider<Application> appProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Analytics> analyticsProvider) {
    this.appProvider = appProvider;
    this.eventSubscriberProvider = eventSubscriberProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ActionsViewModel get() {
    // A new view model is built on every call; any reuse across calls depends on the caller, not
    // on this factory.
    return newInstance(appProvider.get(), eventSubscriberProvider.get(), wiaTagLoggerProvider.get(), analyticsProvider.get());
  }

  public static ActionsViewModel_Factory create(Provider<Application> appProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Analytics> analyticsProvider) {
    return new ActionsViewModel_Factory(appProvider, eventSubscriberProvider, wiaTagLoggerProvider, analyticsProvider);
  }

  /**
   * Parameters are passed to the constructor by position, so reordering them here requires the
   * same change to the ActionsViewModel constructor and to get.
   */
  public static ActionsViewModel newInstance(Application app, EventSubscriber eventSubscriber,
      WiaTagLogger wiaTagLogger, Analytics analytics) {
    return new ActionsViewModel(app, eventSubscriber, wiaTagLogger, analytics);
  }
}
