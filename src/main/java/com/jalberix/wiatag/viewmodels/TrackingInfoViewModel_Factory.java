/*
 * Builds TrackingInfoViewModel instances for Dagger. create stores providers for Application,
 * EventSubscriber and Preferences. Each get call reads one value from every provider and passes
 * the three to newInstance, which calls the constructor.
 */
package com.jalberix.wiatag.viewmodels;

import android.app.Application;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.event.EventSubscriber;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TrackingInfoViewModel_Factory implements Factory<TrackingInfoViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<EventSubscriber> eventSubscriberProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * The constructor is private, so instances come only from create.
   */
  private TrackingInfoViewModel_Factory(Provider<Application> appProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<Preferences> preferencesProvider) {
    this.appProvider = appProvider;
    this.eventSubscriberProvider = eventSubscriberProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TrackingInfoViewModel get() {
    // The providers are read on every call, so their scoping decides whether two view models share
    // these dependencies.
    return newInstance(appProvider.get(), eventSubscriberProvider.get(), preferencesProvider.get());
  }

  public static TrackingInfoViewModel_Factory create(Provider<Application> appProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<Preferences> preferencesProvider) {
    return new TrackingInfoViewModel_Factory(appProvider, eventSubscriberProvider, preferencesProvider);
  }

  /**
   * Builds the view model directly when the caller already holds all three dependencies.
   */
  public static TrackingInfoViewModel newInstance(Application app,
      EventSubscriber eventSubscriber, Preferences preferences) {
    return new TrackingInfoViewModel(app, eventSubscriber, preferences);
  }
}
