/*
 * Fills a LocationTrackingService's logger, service model, event observable and preferences
 * fields: create() stores one Provider per dependency, and injectMembers() takes a value from each
 * in that order and passes it to the matching static setter. The setters write the fields directly
 * and are public, so they can be used without an injector instance.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.utils.WiaTagLogger;
import com.jalberix.wiatag.viewmodels.LocationServiceModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LocationTrackingService_MembersInjector implements MembersInjector<LocationTrackingService> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<LocationServiceModel> serviceModelProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Private constructor; create() is the sole factory.
   */
  private LocationTrackingService_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<LocationServiceModel> serviceModelProvider, Provider<EventObservable> eventObservableProvider, Provider<Preferences> preferencesProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.serviceModelProvider = serviceModelProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Each argument is kept unresolved until injection; creating the injector does no lookups.
   */
  public static MembersInjector<LocationTrackingService> create(Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<LocationServiceModel> serviceModelProvider, Provider<EventObservable> eventObservableProvider, Provider<Preferences> preferencesProvider) {
    return new LocationTrackingService_MembersInjector(wiaTagLoggerProvider, serviceModelProvider, eventObservableProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(LocationTrackingService instance) {
    // Each provider is queried once per injectMembers() call; if one throws, the fields after it
    // stay unset.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectServiceModel(instance, serviceModelProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectWiaTagLogger(LocationTrackingService instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectServiceModel(LocationTrackingService instance, LocationServiceModel serviceModel) {
    instance.serviceModel = serviceModel;
  }

  public static void injectEventObservable(LocationTrackingService instance, EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }

  /**
   * The qualifier records that this field takes the Preferences bound under
   * SharedPreferencesSource rather than an unqualified Preferences.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(LocationTrackingService instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
