/*
 * Creates LocationServiceModel objects from three use cases: SaveLocationsUseCase,
 * SendLocationsUseCase and SendSONUseCase. create stores a Provider for each, and get resolves all
 * three and hands them to newInstance, which invokes the constructor. No instance is cached, so
 * each get produces a separate model. Whether the models share use case objects depends only on
 * how the Providers are scoped.
 */
package com.jalberix.wiatag.viewmodels;

import com.jalberix.wiatag.domain.usecase.SaveLocationsUseCase;
import com.jalberix.wiatag.domain.usecase.SendLocationsUseCase;
import com.jalberix.wiatag.domain.usecase.SendSONUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocationServiceModel_Factory implements Factory<LocationServiceModel> {
  /**
   * Stored in constructor order so that get can resolve them in the same sequence the constructor
   * expects.
   */
  private final Provider<SaveLocationsUseCase> saveLocationsUseCaseProvider;

  private final Provider<SendLocationsUseCase> sendLocationsUseCaseProvider;

  private final Provider<SendSONUseCase> sendSONUseCaseProvider;

  private LocationServiceModel_Factory(
      Provider<SaveLocationsUseCase> saveLocationsUseCaseProvider,
      Provider<SendLocationsUseCase> sendLocationsUseCaseProvider,
      Provider<SendSONUseCase> sendSONUseCaseProvider) {
    this.saveLocationsUseCaseProvider = saveLocationsUseCaseProvider;
    this.sendLocationsUseCaseProvider = sendLocationsUseCaseProvider;
    this.sendSONUseCaseProvider = sendSONUseCaseProvider;
  }

  @Override
  public LocationServiceModel get() {
    // Providers are resolved left to right, save, send, then SendSONUseCase. If one of them
    // throws, the later ones are not called and no model is built.
    return newInstance(saveLocationsUseCaseProvider.get(), sendLocationsUseCaseProvider.get(), sendSONUseCaseProvider.get());
  }

  public static LocationServiceModel_Factory create(
      Provider<SaveLocationsUseCase> saveLocationsUseCaseProvider,
      Provider<SendLocationsUseCase> sendLocationsUseCaseProvider,
      Provider<SendSONUseCase> sendSONUseCaseProvider) {
    return new LocationServiceModel_Factory(saveLocationsUseCaseProvider, sendLocationsUseCaseProvider, sendSONUseCaseProvider);
  }

  /**
   * Bypasses the Providers entirely; callers supply the three use cases in constructor order.
   */
  public static LocationServiceModel newInstance(SaveLocationsUseCase saveLocationsUseCase,
      SendLocationsUseCase sendLocationsUseCase, SendSONUseCase sendSONUseCase) {
    return new LocationServiceModel(saveLocationsUseCase, sendLocationsUseCase, sendSONUseCase);
  }
}
