/*
 * Sets the single logger field on a StopServiceByCommandDurationReceiver. create keeps the
 * provider, and each injectMembers call asks it for a logger and passes that to the static setter
 * below. Code that already holds a logger can also call that setter directly.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class StopServiceByCommandDurationReceiver_MembersInjector implements MembersInjector<StopServiceByCommandDurationReceiver> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private StopServiceByCommandDurationReceiver_MembersInjector(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  @Override
  public void injectMembers(StopServiceByCommandDurationReceiver instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static MembersInjector<StopServiceByCommandDurationReceiver> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new StopServiceByCommandDurationReceiver_MembersInjector(wiaTagLoggerProvider);
  }

  /**
   * Writes the field with no null check, so a null logger is stored as given.
   */
  public static void injectWiaTagLogger(StopServiceByCommandDurationReceiver instance,
      WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
