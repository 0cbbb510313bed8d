/*
 * Constructs MainViewModel from fourteen dependencies: the application, eleven use cases, an event
 * subscriber and the logger. The use cases cover credentials and config, token deletion, tracking
 * mode, current screen get and set, current status, error and message counts, location service
 * state, config sending, the photo decline query and status setting. create captures one Provider
 * per dependency, get resolves them all on every call, and newInstance passes them by position
 * into the constructor. Nothing is cached, so every get builds a new view model.
 */
package com.jalberix.wiatag.viewmodels;

import android.app.Application;

import com.jalberix.wiatag.domain.event.EventSubscriber;
import com.jalberix.wiatag.domain.usecase.CheckSystemLocationServiceStateUseCase;
import com.jalberix.wiatag.domain.usecase.DeleteTokenIfNeededUseCase;
import com.jalberix.wiatag.domain.usecase.GetCredentialsAndConfigUseCase;
import com.jalberix.wiatag.domain.usecase.GetCurrentScreenUseCase;
import com.jalberix.wiatag.domain.usecase.GetCurrentStatusUseCase;
import com.jalberix.wiatag.domain.usecase.GetErrorAndMessagesCountUseCase;
import com.jalberix.wiatag.domain.usecase.SendConfigUseCase;
import com.jalberix.wiatag.domain.usecase.SendQueryPhotoDeclineParamUseCase;
import com.jalberix.wiatag.domain.usecase.SetCurrentScreenUseCase;
import com.jalberix.wiatag.domain.usecase.SetStatusUseCase;
import com.jalberix.wiatag.domain.usecase.SetTrackingModeUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * There is one Provider per constructor parameter, declared in the same order as the constructor
   * so that get resolves them in that sequence.
   */
  private final Provider<Application> applicationProvider;

  /**
   * This field and deleteTokenIfNeededProvider and getErrorAndMessagesCountProvider use names
   * shorter than their types. Search by type rather than by field name when tracing a dependency.
   */
  private final Provider<GetCredentialsAndConfigUseCase> getCredsAndConfigUseCaseProvider;

  private final Provider<DeleteTokenIfNeededUseCase> deleteTokenIfNeededProvider;

  private final Provider<SetTrackingModeUseCase> setTrackingModeUseCaseProvider;

  private final Provider<SetCurrentScreenUseCase> setCurrentScreenUseCaseProvider;

  private final Provider<GetCurrentScreenUseCase> getCurrentScreenUseCaseProvider;

  private final Provider<GetCurrentStatusUseCase> getCurrentStatusUseCaseProvider;

  private final Provider<GetErrorAndMessagesCountUseCase> getErrorAndMessagesCountProvider;

  /**
   * Like every other Provider here, this is resolved on each get, whether or not the view model
   * uses the value right away.
   */
  private final Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider;

  private final Provider<SendConfigUseCase> sendConfigUseCaseProvider;

  private final Provider<SendQueryPhotoDeclineParamUseCase> sendQueryPhotoDeclineParamUseCaseProvider;

  private final Provider<SetStatusUseCase> setStatusUseCaseProvider;

  private final Provider<EventSubscriber> eventSubscriberProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  /**
   * Private, so the factory is obtainable only through create, which has an identical parameter
   * list.
   */
  private MainViewModel_Factory(Provider<Application> applicationProvider,
      Provider<GetCredentialsAndConfigUseCase> getCredsAndConfigUseCaseProvider,
      Provider<DeleteTokenIfNeededUseCase> deleteTokenIfNeededProvider,
      Provider<SetTrackingModeUseCase> setTrackingModeUseCaseProvider,
      Provider<SetCurrentScreenUseCase> setCurrentScreenUseCaseProvider,
      Provider<GetCurrentScreenUseCase> getCurrentScreenUseCaseProvider,
      Provider<GetCurrentStatusUseCase> getCurrentStatusUseCaseProvider,
      Provider<GetErrorAndMessagesCountUseCase> getErrorAndMessagesCountProvider,
      Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider,
      Provider<SendConfigUseCase> sendConfigUseCaseProvider,
      Provider<SendQueryPhotoDeclineParamUseCase> sendQueryPhotoDeclineParamUseCaseProvider,
      Provider<SetStatusUseCase> setStatusUseCaseProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    // Plain assignments with no null checks. A null Provider is accepted here and fails only
    // later, when get calls it.
    this.applicationProvider = applicationProvider;
    this.getCredsAndConfigUseCaseProvider = getCredsAndConfigUseCaseProvider;
    this.deleteTokenIfNeededProvider = deleteTokenIfNeededProvider;
    this.setTrackingModeUseCaseProvider = setTrackingModeUseCaseProvider;
    this.setCurrentScreenUseCaseProvider = setCurrentScreenUseCaseProvider;
    this.getCurrentScreenUseCaseProvider = getCurrentScreenUseCaseProvider;
    this.getCurrentStatusUseCaseProvider = getCurrentStatusUseCaseProvider;
    this.getErrorAndMessagesCountProvider = getErrorAndMessagesCountProvider;
    this.checkSystemLocationServiceStateUseCaseProvider = checkSystemLocationServiceStateUseCaseProvider;
    this.sendConfigUseCaseProvider = sendConfigUseCaseProvider;
    this.sendQueryPhotoDeclineParamUseCaseProvider = sendQueryPhotoDeclineParamUseCaseProvider;
    this.setStatusUseCaseProvider = setStatusUseCaseProvider;
    this.eventSubscriberProvider = eventSubscriberProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  @Override
  public MainViewModel get() {
    // Resolves all fourteen Providers left to right in constructor order. If any of them throws,
    // the later Providers are never called and no view model is built. Each successful call yields
    // a separate MainViewModel.
    return newInstance(applicationProvider.get(), getCredsAndConfigUseCaseProvider.get(), deleteTokenIfNeededProvider.get(), setTrackingModeUseCaseProvider.get(), setCurrentScreenUseCaseProvider.get(), getCurrentScreenUseCaseProvider.get(), getCurrentStatusUseCaseProvider.get(), getErrorAndMessagesCountProvider.get(), checkSystemLocationServiceStateUseCaseProvider.get(), sendConfigUseCaseProvider.get(), sendQueryPhotoDeclineParamUseCaseProvider.get(), setStatusUseCaseProvider.get(), eventSubscriberProvider.get(), wiaTagLoggerProvider.get());
  }

  /**
   * The static way to obtain this factory. Its parameter order matches the private constructor and
   * newInstance, so adding a dependency means editing all three together with the MainViewModel
   * constructor.
   */
  public static MainViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<GetCredentialsAndConfigUseCase> getCredsAndConfigUseCaseProvider,
      Provider<DeleteTokenIfNeededUseCase> deleteTokenIfNeededProvider,
      Provider<SetTrackingModeUseCase> setTrackingModeUseCaseProvider,
      Provider<SetCurrentScreenUseCase> setCurrentScreenUseCaseProvider,
      Provider<GetCurrentScreenUseCase> getCurrentScreenUseCaseProvider,
      Provider<GetCurrentStatusUseCase> getCurrentStatusUseCaseProvider,
      Provider<GetErrorAndMessagesCountUseCase> getErrorAndMessagesCountProvider,
      Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider,
      Provider<SendConfigUseCase> sendConfigUseCaseProvider,
      Provider<SendQueryPhotoDeclineParamUseCase> sendQueryPhotoDeclineParamUseCaseProvider,
      Provider<SetStatusUseCase> setStatusUseCaseProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new MainViewModel_Factory(applicationProvider, getCredsAndConfigUseCaseProvider, deleteTokenIfNeededProvider, setTrackingModeUseCaseProvider, setCurrentScreenUseCaseProvider, getCurrentScreenUseCaseProvider, getCurrentStatusUseCaseProvider, getErrorAndMessagesCountProvider, checkSystemLocationServiceStateUseCaseProvider, sendConfigUseCaseProvider, sendQueryPhotoDeclineParamUseCaseProvider, setStatusUseCaseProvider, eventSubscriberProvider, wiaTagLoggerProvider);
  }

  /**
   * Builds a MainViewModel from already resolved values, without Providers, so the caller owns
   * every instance passed in.
   */
  public static MainViewModel newInstance(Application application,
      GetCredentialsAndConfigUseCase getCredsAndConfigUseCase,
      DeleteTokenIfNeededUseCase deleteTokenIfNeeded,
      SetTrackingModeUseCase setTrackingModeUseCase,
      SetCurrentScreenUseCase setCurrentScreenUseCase,
      GetCurrentScreenUseCase getCurrentScreenUseCase,
      GetCurrentStatusUseCase getCurrentStatusUseCase,
      GetErrorAndMessagesCountUseCase getErrorAndMessagesCount,
      CheckSystemLocationServiceStateUseCase checkSystemLocationServiceStateUseCase,
      SendConfigUseCase sendConfigUseCase,
      SendQueryPhotoDeclineParamUseCase sendQueryPhotoDeclineParamUseCase,
      SetStatusUseCase setStatusUseCase, EventSubscriber eventSubscriber,
      WiaTagLogger wiaTagLogger) {
    // The only place in this factory that calls the MainViewModel constructor, shared by get and
    // by direct callers of newInstance.
    return new MainViewModel(application, getCredsAndConfigUseCase, deleteTokenIfNeeded, setTrackingModeUseCase, setCurrentScreenUseCase, getCurrentScreenUseCase, getCurrentStatusUseCase, getErrorAndMessagesCount, checkSystemLocationServiceStateUseCase, sendConfigUseCase, sendQueryPhotoDeclineParamUseCase, setStatusUseCase, eventSubscriber, wiaTagLogger);
  }
}
