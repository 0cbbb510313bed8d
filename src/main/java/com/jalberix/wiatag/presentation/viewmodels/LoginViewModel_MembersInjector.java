/*
 * Sets a LoginViewModel's logger field. create wraps a logger provider, and injectMembers fetches
 * a logger on each call and writes it through the static injectWiaTagLogger.
 * LoginViewModel_Factory also calls injectWiaTagLogger directly right after constructing the view
 * model.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LoginViewModel_MembersInjector implements MembersInjector<LoginViewModel> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private LoginViewModel_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  @Override
  public void injectMembers(LoginViewModel instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static MembersInjector<LoginViewModel> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new LoginViewModel_MembersInjector(wiaTagLoggerProvider);
  }

  public static void injectWiaTagLogger(LoginViewModel instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
