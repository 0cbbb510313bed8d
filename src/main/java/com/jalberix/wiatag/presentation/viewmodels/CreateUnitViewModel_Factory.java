/*
 * Builds CreateUnitViewModel instances from a create-unit use case and a connect-unit use case.
 * create stores the two providers. Each get call reads both providers in constructor order and
 * hands the results to newInstance, so every get yields a new view model.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase;
import com.jalberix.wiatag.domain.usecase.CreateUnitUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateUnitViewModel_Factory implements Factory<CreateUnitViewModel> {
  private final Provider<CreateUnitUseCase> createUnitUseCaseProvider;

  private final Provider<ConnectUnitUseCase> connectUnitUseCaseProvider;

  private CreateUnitViewModel_Factory(Provider<CreateUnitUseCase> createUnitUseCaseProvider,
      Provider<ConnectUnitUseCase> connectUnitUseCaseProvider) {
    this.createUnitUseCaseProvider = createUnitUseCaseProvider;
    this.connectUnitUseCaseProvider = connectUnitUseCaseProvider;
  }

  @Override
  public CreateUnitViewModel get() {
    // Both providers are asked again on each call; a throwing provider stops the build before
    // construction.
    return newInstance(createUnitUseCaseProvider.get(), connectUnitUseCaseProvider.get());
  }

  public static CreateUnitViewModel_Factory create(Provider<CreateUnitUseCase> createUnitUseCaseProvider,
      Provider<ConnectUnitUseCase> connectUnitUseCaseProvider) {
    return new CreateUnitViewModel_Factory(createUnitUseCaseProvider, connectUnitUseCaseProvider);
  }

  /**
   * Constructor path for callers that already hold both use cases.
   */
  public static CreateUnitViewModel newInstance(CreateUnitUseCase createUnitUseCase,
      ConnectUnitUseCase connectUnitUseCase) {
    return new CreateUnitViewModel(createUnitUseCase, connectUnitUseCase);
  }
}
