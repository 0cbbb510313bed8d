/*
 * Builds SettingsViewModel instances for Dagger. create stores nine providers, and each get call
 * pulls one value from every provider and hands them to newInstance, which calls the view model
 * constructor. The providers supply the send-logs, logger, push-state, user-name, credentials,
 * local-config and save-config use cases plus Preferences. The constructor, create, get and
 * newInstance all repeat these in one fixed order. The factory holds no state besides the stored
 * providers, and it resolves nothing until get is called.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.usecase.ChangePushStateUseCase;
import com.jalberix.wiatag.domain.usecase.GetCredentialsUseCase;
import com.jalberix.wiatag.domain.usecase.GetLocalConfigUseCase;
import com.jalberix.wiatag.domain.usecase.GetPushStateUseCase;
import com.jalberix.wiatag.domain.usecase.GetWialonUserNameUseCase;
import com.jalberix.wiatag.domain.usecase.SaveConfigUseCase;
import com.jalberix.wiatag.domain.usecase.SendLogsUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * Providers are kept instead of values, so each dependency is resolved only when get runs, not
   * when the factory is built.
   */
  private final Provider<SendLogsUseCase> sendLogsUseCaseProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<ChangePushStateUseCase> changePushStateProvider;

  private final Provider<GetWialonUserNameUseCase> getWialonUserNameUseCaseProvider;

  private final Provider<GetPushStateUseCase> getPushStateProvider;

  private final Provider<GetCredentialsUseCase> getCredentialsUseCaseProvider;

  private final Provider<GetLocalConfigUseCase> getLocalConfigUseCaseProvider;

  private final Provider<SaveConfigUseCase> saveConfigUseCaseProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Private, so instances come only through create; it stores the providers and calls none of
   * them.
   */
  private SettingsViewModel_Factory(Provider<SendLogsUseCase> sendLogsUseCaseProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<ChangePushStateUseCase> changePushStateProvider,
      Provider<GetWialonUserNameUseCase> getWialonUserNameUseCaseProvider,
      Provider<GetPushStateUseCase> getPushStateProvider,
      Provider<GetCredentialsUseCase> getCredentialsUseCaseProvider,
      Provider<GetLocalConfigUseCase> getLocalConfigUseCaseProvider,
      Provider<SaveConfigUseCase> saveConfigUseCaseProvider,
      Provider<Preferences> preferencesProvider) {
    this.sendLogsUseCaseProvider = sendLogsUseCaseProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.changePushStateProvider = changePushStateProvider;
    this.getWialonUserNameUseCaseProvider = getWialonUserNameUseCaseProvider;
    this.getPushStateProvider = getPushStateProvider;
    this.getCredentialsUseCaseProvider = getCredentialsUseCaseProvider;
    this.getLocalConfigUseCaseProvider = getLocalConfigUseCaseProvider;
    this.saveConfigUseCaseProvider = saveConfigUseCaseProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Each call asks all nine providers for a value, left to right, and builds a new view model
    // from them. Whether a provider returns a fresh or a shared object is decided by that
    // provider, not by this factory.
    return newInstance(sendLogsUseCaseProvider.get(), wiaTagLoggerProvider.get(), changePushStateProvider.get(), getWialonUserNameUseCaseProvider.get(), getPushStateProvider.get(), getCredentialsUseCaseProvider.get(), getLocalConfigUseCaseProvider.get(), saveConfigUseCaseProvider.get(), preferencesProvider.get());
  }

  /**
   * Static entry point for the component; it passes the providers through unchanged, in the same
   * order as the constructor parameters.
   */
  public static SettingsViewModel_Factory create(Provider<SendLogsUseCase> sendLogsUseCaseProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<ChangePushStateUseCase> changePushStateProvider,
      Provider<GetWialonUserNameUseCase> getWialonUserNameUseCaseProvider,
      Provider<GetPushStateUseCase> getPushStateProvider,
      Provider<GetCredentialsUseCase> getCredentialsUseCaseProvider,
      Provider<GetLocalConfigUseCase> getLocalConfigUseCaseProvider,
      Provider<SaveConfigUseCase> saveConfigUseCaseProvider,
      Provider<Preferences> preferencesProvider) {
    return new SettingsViewModel_Factory(sendLogsUseCaseProvider, wiaTagLoggerProvider, changePushStateProvider, getWialonUserNameUseCaseProvider, getPushStateProvider, getCredentialsUseCaseProvider, getLocalConfigUseCaseProvider, saveConfigUseCaseProvider, preferencesProvider);
  }

  /**
   * Builds the view model from plain values, without providers. The argument order must match the
   * SettingsViewModel constructor, so adding or moving a dependency means changing this method,
   * get, create and the constructor together.
   */
  public static SettingsViewModel newInstance(SendLogsUseCase sendLogsUseCase,
      WiaTagLogger wiaTagLogger, ChangePushStateUseCase changePushState,
      GetWialonUserNameUseCase getWialonUserNameUseCase, GetPushStateUseCase getPushState,
      GetCredentialsUseCase getCredentialsUseCase, GetLocalConfigUseCase getLocalConfigUseCase,
      SaveConfigUseCase saveConfigUseCase, Preferences preferences) {
    return new SettingsViewModel(sendLogsUseCase, wiaTagLogger, changePushState, getWialonUserNameUseCase, getPushState, getCredentialsUseCase, getLocalConfigUseCase, saveConfigUseCase, preferences);
  }
}
