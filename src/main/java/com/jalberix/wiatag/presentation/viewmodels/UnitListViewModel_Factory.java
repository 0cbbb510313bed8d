/*
 * Builds UnitListViewModel for Dagger from a single ConnectUnitUseCase provider: create wraps the
 * provider, and each get call resolves it and passes the result to newInstance.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UnitListViewModel_Factory implements Factory<UnitListViewModel> {
  private final Provider<ConnectUnitUseCase> connectUnitUseCaseProvider;

  private UnitListViewModel_Factory(Provider<ConnectUnitUseCase> connectUnitUseCaseProvider) {
    this.connectUnitUseCaseProvider = connectUnitUseCaseProvider;
  }

  @Override
  public UnitListViewModel get() {
    // Resolves the use case on every call, so each new view model gets whatever the provider
    // returns at that moment.
    return newInstance(connectUnitUseCaseProvider.get());
  }

  public static UnitListViewModel_Factory create(
      Provider<ConnectUnitUseCase> connectUnitUseCaseProvider) {
    return new UnitListViewModel_Factory(connectUnitUseCaseProvider);
  }

  public static UnitListViewModel newInstance(ConnectUnitUseCase connectUnitUseCase) {
    return new UnitListViewModel(connectUnitUseCase);
  }
}
