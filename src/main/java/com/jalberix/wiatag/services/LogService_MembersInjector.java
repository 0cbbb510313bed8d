/*
 * Injects a LogService with its SendLogsUseCase, notifications helper and logger: create() keeps
 * the three providers, and injectMembers() takes one value from each and writes it into the
 * matching field through a public static setter.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.usecase.SendLogsUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LogService_MembersInjector implements MembersInjector<LogService> {
  private final Provider<SendLogsUseCase> sendLogsUseCaseProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  /**
   * Reached only through create(), which keeps the providers unresolved until injection.
   */
  private LogService_MembersInjector(Provider<SendLogsUseCase> sendLogsUseCaseProvider, Provider<NotificationsHelper> notificationsHelperProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.sendLogsUseCaseProvider = sendLogsUseCaseProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<LogService> create(Provider<SendLogsUseCase> sendLogsUseCaseProvider, Provider<NotificationsHelper> notificationsHelperProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new LogService_MembersInjector(sendLogsUseCaseProvider, notificationsHelperProvider, wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(LogService instance) {
    // One get() per provider on each call; a provider that throws leaves the later fields unset.
    injectSendLogsUseCase(instance, sendLogsUseCaseProvider.get());
    injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  /**
   * The static setters assign the fields as given and can be used directly with ready values,
   * without building an injector.
   */
  public static void injectSendLogsUseCase(LogService instance, SendLogsUseCase sendLogsUseCase) {
    instance.sendLogsUseCase = sendLogsUseCase;
  }

  public static void injectNotificationsHelper(LogService instance, NotificationsHelper notificationsHelper) {
    instance.notificationsHelper = notificationsHelper;
  }

  public static void injectWiaTagLogger(LogService instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
