package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.domain.usecase.SendLocationsUseCase;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NetworkChangeReceiver_MembersInjector implements MembersInjector<NetworkChangeReceiver> {
  private final Provider<SendLocationsUseCase> sendLocationsUseCaseProvider;

  private NetworkChangeReceiver_MembersInjector(
      Provider<SendLocationsUseCase> sendLocationsUseCaseProvider) {
    this.sendLocationsUseCaseProvider = sendLocationsUseCaseProvider;
  }

  public static MembersInjector<NetworkChangeReceiver> create(
      Provider<SendLocationsUseCase> sendLocationsUseCaseProvider) {
    return new NetworkChangeReceiver_MembersInjector(sendLocationsUseCaseProvider);
  }

  @Override
  public void injectMembers(NetworkChangeReceiver instance) {
    // A fresh get happens per injection; sharing of the use case depends on the provider's
    // binding.
    injectSendLocationsUseCase(instance, sendLocationsUseCaseProvider.get());
  }

  /**
   * The field is written directly, so sendLocationsUseCase on the receiver must be visible within
   * this package.
   */
  public static void injectSendLocationsUseCase(NetworkChangeReceiver instance,
      SendLocationsUseCase sendLocationsUseCase) {
    instance.sendLocationsUseCase = sendLocationsUseCase;
  }
}
