/*
 * Sets the logger and analytics fields of a BaseActionsFragment from two providers held since
 * create. injectMembers asks each provider for a value in turn and hands it to the matching static
 * setter, which writes the field directly.
 */
package com.jalberix.wiatag.presentation.screens.actions;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseActionsFragment_MembersInjector implements MembersInjector<BaseActionsFragment> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Analytics> analyticsProvider;

  private BaseActionsFragment_MembersInjector(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Analytics> analyticsProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BaseActionsFragment> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Analytics> analyticsProvider) {
    return new BaseActionsFragment_MembersInjector(wiaTagLoggerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(BaseActionsFragment instance) {
    // The logger is fetched and set before analytics is fetched; if the analytics provider throws,
    // the logger field stays set.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectWiaTagLogger(BaseActionsFragment instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  /**
   * Assigns whatever it is given, null included, with no check.
   */
  public static void injectAnalytics(BaseActionsFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
