/*
 * Builds LoginViewModel instances in two stages. create stores nine providers. get passes eight of
 * them, in constructor order, to newInstance, which calls the LoginViewModel constructor. It then
 * sets the ninth, the logger, as a field through LoginViewModel_MembersInjector. Because the
 * logger arrives only after construction, code running inside the constructor sees no logger. Each
 * get asks every provider again and returns a new view model.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.domain.usecase.CheckCredentialsUseCase;
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase;
import com.jalberix.wiatag.domain.usecase.LoginDeepLinkUseCase;
import com.jalberix.wiatag.domain.usecase.LoginHostPortUseCase;
import com.jalberix.wiatag.domain.usecase.LogoutUseCase;
import com.jalberix.wiatag.domain.usecase.ResolveDynamicLinkUseCase;
import com.jalberix.wiatag.domain.usecase.ResolveFirebaseDeepLinkUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<CheckCredentialsUseCase> checkCredentialsProvider;

  /**
   * Fills the third constructor argument, a ConnectUnitUseCase.
   */
  private final Provider<ConnectUnitUseCase> connectUnitCheckingHostsUseCaseProvider;

  private final Provider<LoginHostPortUseCase> loginHostPortUseCaseProvider;

  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<LoginDeepLinkUseCase> loginDeepLinkUseCaseProvider;

  private final Provider<ResolveFirebaseDeepLinkUseCase> resolveFirebaseDeepLinkUseCaseProvider;

  private final Provider<ResolveDynamicLinkUseCase> resolveDynamicLinkUseCaseProvider;

  /**
   * The one provider not passed to the constructor; get uses it for field injection after the view
   * model is built.
   */
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private LoginViewModel_Factory(Provider<Analytics> analyticsProvider,
      Provider<CheckCredentialsUseCase> checkCredentialsProvider,
      Provider<ConnectUnitUseCase> connectUnitCheckingHostsUseCaseProvider,
      Provider<LoginHostPortUseCase> loginHostPortUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<LoginDeepLinkUseCase> loginDeepLinkUseCaseProvider,
      Provider<ResolveFirebaseDeepLinkUseCase> resolveFirebaseDeepLinkUseCaseProvider,
      Provider<ResolveDynamicLinkUseCase> resolveDynamicLinkUseCaseProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.analyticsProvider = analyticsProvider;
    this.checkCredentialsProvider = checkCredentialsProvider;
    this.connectUnitCheckingHostsUseCaseProvider = connectUnitCheckingHostsUseCaseProvider;
    this.loginHostPortUseCaseProvider = loginHostPortUseCaseProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.loginDeepLinkUseCaseProvider = loginDeepLinkUseCaseProvider;
    this.resolveFirebaseDeepLinkUseCaseProvider = resolveFirebaseDeepLinkUseCaseProvider;
    this.resolveDynamicLinkUseCaseProvider = resolveDynamicLinkUseCaseProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  @Override
  public LoginViewModel get() {
    // Arguments follow the constructor's parameter order. A provider that throws here aborts the
    // build before any view model exists.
    LoginViewModel instance = newInstance(analyticsProvider.get(), checkCredentialsProvider.get(), connectUnitCheckingHostsUseCaseProvider.get(), loginHostPortUseCaseProvider.get(), logoutUseCaseProvider.get(), loginDeepLinkUseCaseProvider.get(), resolveFirebaseDeepLinkUseCaseProvider.get(), resolveDynamicLinkUseCaseProvider.get());
    // Must run after newInstance because it writes into the object newInstance returned. If the
    // logger provider throws, the constructed view model is dropped without ever being returned.
    LoginViewModel_MembersInjector.injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    return instance;
  }

  /**
   * Only stores the providers; none of them is read until get.
   */
  public static LoginViewModel_Factory create(Provider<Analytics> analyticsProvider,
      Provider<CheckCredentialsUseCase> checkCredentialsProvider,
      Provider<ConnectUnitUseCase> connectUnitCheckingHostsUseCaseProvider,
      Provider<LoginHostPortUseCase> loginHostPortUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<LoginDeepLinkUseCase> loginDeepLinkUseCaseProvider,
      Provider<ResolveFirebaseDeepLinkUseCase> resolveFirebaseDeepLinkUseCaseProvider,
      Provider<ResolveDynamicLinkUseCase> resolveDynamicLinkUseCaseProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new LoginViewModel_Factory(analyticsProvider, checkCredentialsProvider, connectUnitCheckingHostsUseCaseProvider, loginHostPortUseCaseProvider, logoutUseCaseProvider, loginDeepLinkUseCaseProvider, resolveFirebaseDeepLinkUseCaseProvider, resolveDynamicLinkUseCaseProvider, wiaTagLoggerProvider);
  }

  /**
   * Takes only the eight constructor dependencies. A view model built here has no logger until
   * LoginViewModel_MembersInjector.injectWiaTagLogger is called on it.
   */
  public static LoginViewModel newInstance(Analytics analytics,
      CheckCredentialsUseCase checkCredentials, ConnectUnitUseCase connectUnitCheckingHostsUseCase,
      LoginHostPortUseCase loginHostPortUseCase, LogoutUseCase logoutUseCase,
      LoginDeepLinkUseCase loginDeepLinkUseCase,
      ResolveFirebaseDeepLinkUseCase resolveFirebaseDeepLinkUseCase,
      ResolveDynamicLinkUseCase resolveDynamicLinkUseCase) {
    return new LoginViewModel(analytics, checkCredentials, connectUnitCheckingHostsUseCase, loginHostPortUseCase, logoutUseCase, loginDeepLinkUseCase, resolveFirebaseDeepLinkUseCase, resolveDynamicLinkUseCase);
  }
}
