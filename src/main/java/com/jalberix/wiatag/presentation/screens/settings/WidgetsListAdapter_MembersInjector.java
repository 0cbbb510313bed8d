/*
 * Sets a WidgetsListAdapter's logger field. create wraps a logger provider, and injectMembers
 * fetches a logger on each call and assigns it through the static injectWiaTagLogger.
 */
package com.jalberix.wiatag.presentation.screens.settings;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WidgetsListAdapter_MembersInjector implements MembersInjector<WidgetsListAdapter> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private WidgetsListAdapter_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  @Override
  public void injectMembers(WidgetsListAdapter instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static MembersInjector<WidgetsListAdapter> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new WidgetsListAdapter_MembersInjector(wiaTagLoggerProvider);
  }

  /**
   * Assigns the field directly, replacing any logger the adapter already held.
   */
  public static void injectWiaTagLogger(WidgetsListAdapter instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
