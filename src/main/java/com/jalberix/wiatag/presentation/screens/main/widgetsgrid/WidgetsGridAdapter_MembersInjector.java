/*
 * Gives a WidgetsGridAdapter its logger: the provider stored by create is asked for a value at
 * each injectMembers call, and the static setter writes it into the adapter's field.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetsgrid;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WidgetsGridAdapter_MembersInjector implements MembersInjector<WidgetsGridAdapter> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private WidgetsGridAdapter_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<WidgetsGridAdapter> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new WidgetsGridAdapter_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(WidgetsGridAdapter instance) {
    // The provider is read here, not in create, so the logger is resolved at injection time.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static void injectWiaTagLogger(WidgetsGridAdapter instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
