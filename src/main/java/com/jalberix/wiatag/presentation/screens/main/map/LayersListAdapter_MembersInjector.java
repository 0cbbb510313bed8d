/*
 * Gives a LayersListAdapter its logger field: the provider captured by create is asked for a value
 * on each injectMembers call, and the static setter stores it.
 */
package com.jalberix.wiatag.presentation.screens.main.map;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LayersListAdapter_MembersInjector implements MembersInjector<LayersListAdapter> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private LayersListAdapter_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<LayersListAdapter> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new LayersListAdapter_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(LayersListAdapter instance) {
    // Each call asks the provider again; whether it returns the same logger each time is up to the
    // provider.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static void injectWiaTagLogger(LayersListAdapter instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
