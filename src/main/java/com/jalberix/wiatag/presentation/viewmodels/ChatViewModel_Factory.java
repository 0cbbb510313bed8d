/*
 * Builds ChatViewModel instances. create stores three providers. Each get call asks them for an
 * application, a chat-message deletion use case and a logger, and passes the three to newInstance,
 * which calls the constructor. Nothing is cached here, so every get returns a new view model.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import android.app.Application;

import com.jalberix.wiatag.domain.usecase.DeleteChatMessageUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<DeleteChatMessageUseCase> deleteChatMessageUseCaseProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private ChatViewModel_Factory(Provider<Application> appProvider,
      Provider<DeleteChatMessageUseCase> deleteChatMessageUseCaseProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.appProvider = appProvider;
    this.deleteChatMessageUseCaseProvider = deleteChatMessageUseCaseProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  @Override
  public ChatViewModel get() {
    // Providers are read in constructor-argument order; if any provider throws, the build stops
    // before the view model exists.
    return newInstance(appProvider.get(), deleteChatMessageUseCaseProvider.get(), wiaTagLoggerProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<Application> appProvider,
      Provider<DeleteChatMessageUseCase> deleteChatMessageUseCaseProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new ChatViewModel_Factory(appProvider, deleteChatMessageUseCaseProvider, wiaTagLoggerProvider);
  }

  /**
   * Constructor path for callers that already hold all three dependencies, with no providers
   * involved.
   */
  public static ChatViewModel newInstance(Application app,
      DeleteChatMessageUseCase deleteChatMessageUseCase, WiaTagLogger wiaTagLogger) {
    return new ChatViewModel(app, deleteChatMessageUseCase, wiaTagLogger);
  }
}
