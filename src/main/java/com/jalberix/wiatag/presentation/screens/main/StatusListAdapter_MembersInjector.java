/*
 * Sets the logger field of a StatusListAdapter: create stores the logger provider, and each
 * injectMembers call takes one value from it and writes it through the static setter.
 */
package com.jalberix.wiatag.presentation.screens.main;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class StatusListAdapter_MembersInjector implements MembersInjector<StatusListAdapter> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private StatusListAdapter_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<StatusListAdapter> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new StatusListAdapter_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(StatusListAdapter instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  /**
   * Writes the field directly, so it cannot be private; a null argument is stored as is.
   */
  public static void injectWiaTagLogger(StatusListAdapter instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
