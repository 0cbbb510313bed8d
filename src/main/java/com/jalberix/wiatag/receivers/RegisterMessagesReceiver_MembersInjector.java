package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.domain.usecase.SendRemoteMessageUseCase;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class RegisterMessagesReceiver_MembersInjector implements MembersInjector<RegisterMessagesReceiver> {
  private final Provider<SendRemoteMessageUseCase> sendRemoteMessageUseCaseProvider;

  private RegisterMessagesReceiver_MembersInjector(
      Provider<SendRemoteMessageUseCase> sendRemoteMessageUseCaseProvider) {
    this.sendRemoteMessageUseCaseProvider = sendRemoteMessageUseCaseProvider;
  }

  public static MembersInjector<RegisterMessagesReceiver> create(
      Provider<SendRemoteMessageUseCase> sendRemoteMessageUseCaseProvider) {
    return new RegisterMessagesReceiver_MembersInjector(sendRemoteMessageUseCaseProvider);
  }

  @Override
  public void injectMembers(RegisterMessagesReceiver instance) {
    // Calling this twice on one receiver overwrites the field with the provider's newest value.
    injectSendRemoteMessageUseCase(instance, sendRemoteMessageUseCaseProvider.get());
  }

  /**
   * Writes the field directly, so sendRemoteMessageUseCase on the receiver must be visible within
   * this package; the setter can also be called with an instance built elsewhere.
   */
  public static void injectSendRemoteMessageUseCase(RegisterMessagesReceiver instance,
      SendRemoteMessageUseCase sendRemoteMessageUseCase) {
    instance.sendRemoteMessageUseCase = sendRemoteMessageUseCase;
  }
}
