/*
 * Sets the logger field of a WidgetsOnMapAdapter: create keeps the logger provider, and each
 * injectMembers call pulls a value from it and writes it with the static setter.
 */
package com.jalberix.wiatag.presentation.screens.main.map;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WidgetsOnMapAdapter_MembersInjector implements MembersInjector<WidgetsOnMapAdapter> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private WidgetsOnMapAdapter_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<WidgetsOnMapAdapter> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new WidgetsOnMapAdapter_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(WidgetsOnMapAdapter instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  /**
   * Plain field assignment with no null check; calling it again replaces the stored logger.
   */
  public static void injectWiaTagLogger(WidgetsOnMapAdapter instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
