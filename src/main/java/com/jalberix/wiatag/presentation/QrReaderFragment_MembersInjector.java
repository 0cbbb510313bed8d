/*
 * Assigns a WiaTagLogger to a QrReaderFragment's wiaTagLogger field, drawing it from a provider
 * each time injectMembers runs.
 */
package com.jalberix.wiatag.presentation;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class QrReaderFragment_MembersInjector implements MembersInjector<QrReaderFragment> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private QrReaderFragment_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  @Override
  public void injectMembers(QrReaderFragment instance) {
    // The provider is asked only when injecting, not when create builds the injector.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static MembersInjector<QrReaderFragment> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new QrReaderFragment_MembersInjector(wiaTagLoggerProvider);
  }

  /**
   * Direct field assignment, so wiaTagLogger must not be private in the fragment.
   */
  public static void injectWiaTagLogger(QrReaderFragment instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
