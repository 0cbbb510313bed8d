/*
 * Builds UnitsAfterLoginViewModel for Dagger from three use-case providers. create keeps the
 * providers for token login, get units and connect unit. Each get call reads one of each and hands
 * them to newInstance, which passes them to the constructor in that same order.
 */
package com.jalberix.wiatag.viewmodels;

import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase;
import com.jalberix.wiatag.domain.usecase.GetUnitsUseCase;
import com.jalberix.wiatag.domain.usecase.TokenLoginUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UnitsAfterLoginViewModel_Factory implements Factory<UnitsAfterLoginViewModel> {
  private final Provider<TokenLoginUseCase> tokenLoginUseCaseProvider;

  private final Provider<GetUnitsUseCase> getUnitsUseCaseProvider;

  private final Provider<ConnectUnitUseCase> connectUnitUseCaseProvider;

  /**
   * The constructor is private, so instances come only from create.
   */
  private UnitsAfterLoginViewModel_Factory(Provider<TokenLoginUseCase> tokenLoginUseCaseProvider,
      Provider<GetUnitsUseCase> getUnitsUseCaseProvider,
      Provider<ConnectUnitUseCase> connectUnitUseCaseProvider) {
    this.tokenLoginUseCaseProvider = tokenLoginUseCaseProvider;
    this.getUnitsUseCaseProvider = getUnitsUseCaseProvider;
    this.connectUnitUseCaseProvider = connectUnitUseCaseProvider;
  }

  @Override
  public UnitsAfterLoginViewModel get() {
    // All three providers are read before construction, so if any one of them throws, no view
    // model is made.
    return newInstance(tokenLoginUseCaseProvider.get(), getUnitsUseCaseProvider.get(), connectUnitUseCaseProvider.get());
  }

  public static UnitsAfterLoginViewModel_Factory create(
      Provider<TokenLoginUseCase> tokenLoginUseCaseProvider,
      Provider<GetUnitsUseCase> getUnitsUseCaseProvider,
      Provider<ConnectUnitUseCase> connectUnitUseCaseProvider) {
    return new UnitsAfterLoginViewModel_Factory(tokenLoginUseCaseProvider, getUnitsUseCaseProvider, connectUnitUseCaseProvider);
  }

  /**
   * Builds the view model directly when the caller already holds the three use cases.
   */
  public static UnitsAfterLoginViewModel newInstance(TokenLoginUseCase tokenLoginUseCase,
      GetUnitsUseCase getUnitsUseCase, ConnectUnitUseCase connectUnitUseCase) {
    return new UnitsAfterLoginViewModel(tokenLoginUseCase, getUnitsUseCase, connectUnitUseCase);
  }
}
