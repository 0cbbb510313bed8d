/*
 * Writes an analytics value into a UnitListFragment: create keeps the provider, and injectMembers
 * fetches from it and passes the result to the static setter.
 */
package com.jalberix.wiatag.presentation.screens.login;

import com.jalberix.wiatag.data.analytics.Analytics;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class UnitListFragment_MembersInjector implements MembersInjector<UnitListFragment> {
  private final Provider<Analytics> analyticsProvider;

  private UnitListFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<UnitListFragment> create(Provider<Analytics> analyticsProvider) {
    return new UnitListFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(UnitListFragment instance) {
    // Nothing is resolved until this point; building the injector does not touch the provider.
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(UnitListFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
