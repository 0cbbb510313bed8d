package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.domain.usecase.CheckSystemLocationServiceStateUseCase;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ProviderChangeReceiver_MembersInjector implements MembersInjector<ProviderChangeReceiver> {
  private final Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider;

  private ProviderChangeReceiver_MembersInjector(
      Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider) {
    this.checkSystemLocationServiceStateUseCaseProvider = checkSystemLocationServiceStateUseCaseProvider;
  }

  public static MembersInjector<ProviderChangeReceiver> create(
      Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider) {
    return new ProviderChangeReceiver_MembersInjector(checkSystemLocationServiceStateUseCaseProvider);
  }

  @Override
  public void injectMembers(ProviderChangeReceiver instance) {
    // The value is fetched anew on each injection; a second call replaces the field with whatever
    // the provider returns then.
    injectCheckSystemLocationServiceStateUseCase(instance, checkSystemLocationServiceStateUseCaseProvider.get());
  }

  public static void injectCheckSystemLocationServiceStateUseCase(ProviderChangeReceiver instance,
      CheckSystemLocationServiceStateUseCase checkSystemLocationServiceStateUseCase) {
    // A direct field write, so the receiver's field cannot be private.
    instance.checkSystemLocationServiceStateUseCase = checkSystemLocationServiceStateUseCase;
  }
}
