/*
 * Fills a MapFragment's analytics field: create holds the provider, and injectMembers reads one
 * value from it and assigns it through the static setter.
 */
package com.jalberix.wiatag.presentation.screens.main.map;

import com.jalberix.wiatag.data.analytics.Analytics;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MapFragment_MembersInjector implements MembersInjector<MapFragment> {
  private final Provider<Analytics> analyticsProvider;

  private MapFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<MapFragment> create(Provider<Analytics> analyticsProvider) {
    return new MapFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(MapFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Can be called on its own to set the field; it overwrites any earlier value.
   */
  public static void injectAnalytics(MapFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
