/*
 * Fills every injectable field of a ChatMessageService: the three it inherits from
 * ActionsBaseService, plus the send and save chat message use cases and an event observable. The
 * injector holds six providers, in the same order as create's parameters. injectMembers first sets
 * the inherited fields through ActionsBaseService_MembersInjector's static setters, then the
 * service's own fields through the setters below. One call therefore leaves the instance fully
 * wired. A second call overwrites all six fields with new values from the providers.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SaveChatMessageUseCase;
import com.jalberix.wiatag.domain.usecase.SendChatMsgUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChatMessageService_MembersInjector implements MembersInjector<ChatMessageService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<SendChatMsgUseCase> sendChatMessageUseCaseProvider;

  private final Provider<SaveChatMessageUseCase> saveChatMessageUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private ChatMessageService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<SendChatMsgUseCase> sendChatMessageUseCaseProvider,
      Provider<SaveChatMessageUseCase> saveChatMessageUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.sendChatMessageUseCaseProvider = sendChatMessageUseCaseProvider;
    this.saveChatMessageUseCaseProvider = saveChatMessageUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  @Override
  public void injectMembers(ChatMessageService instance) {
    // The base-class fields are set through ActionsBaseService_MembersInjector, so how those
    // inherited fields are written is defined in a single place for every subclass injector.
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    ActionsBaseService_MembersInjector.injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    // The chat-specific fields follow the base fields. The order is send use case, then save use
    // case, then event observable.
    injectSendChatMessageUseCase(instance, sendChatMessageUseCaseProvider.get());
    injectSaveChatMessageUseCase(instance, saveChatMessageUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  /**
   * The parameter order matches the constructor: the three base dependencies first, then the three
   * chat-specific ones. All six generic types differ, so passing a provider in the wrong position
   * fails to type-check.
   */
  public static MembersInjector<ChatMessageService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<SendChatMsgUseCase> sendChatMessageUseCaseProvider,
      Provider<SaveChatMessageUseCase> saveChatMessageUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new ChatMessageService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, wiaTagLoggerProvider, sendChatMessageUseCaseProvider, saveChatMessageUseCaseProvider, eventObservableProvider);
  }

  /**
   * The field is named sendChatMessageUseCase while its type is SendChatMsgUseCase. The setter
   * writes straight to that field.
   */
  public static void injectSendChatMessageUseCase(ChatMessageService instance,
      SendChatMsgUseCase sendChatMessageUseCase) {
    instance.sendChatMessageUseCase = sendChatMessageUseCase;
  }

  public static void injectSaveChatMessageUseCase(ChatMessageService instance,
      SaveChatMessageUseCase saveChatMessageUseCase) {
    instance.saveChatMessageUseCase = saveChatMessageUseCase;
  }

  public static void injectEventObservable(ChatMessageService instance,
      EventObservable eventObservable) {
    // A null observable is stored without any check.
    instance.eventObservable = eventObservable;
  }
}
