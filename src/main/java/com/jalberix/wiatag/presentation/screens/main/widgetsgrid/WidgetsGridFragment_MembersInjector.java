/*
 * Sets a WidgetsGridFragment's logger and analytics fields from two providers captured by create.
 * injectMembers fetches from each provider in turn and hands the values to the matching static
 * setters, which assign the fields directly.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetsgrid;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WidgetsGridFragment_MembersInjector implements MembersInjector<WidgetsGridFragment> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Analytics> analyticsProvider;

  private WidgetsGridFragment_MembersInjector(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Analytics> analyticsProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<WidgetsGridFragment> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Analytics> analyticsProvider) {
    return new WidgetsGridFragment_MembersInjector(wiaTagLoggerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(WidgetsGridFragment instance) {
    // Order is fixed: the logger is set before the analytics provider is read, so an exception
    // there leaves only the logger injected.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectWiaTagLogger(
      WidgetsGridFragment instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  /**
   * Stores the given value with no check, replacing any earlier one.
   */
  public static void injectAnalytics(WidgetsGridFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
