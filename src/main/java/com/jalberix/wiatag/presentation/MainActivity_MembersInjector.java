/*
 * Sets the dependencies of a MainActivity by assigning its fields from seven providers. The static
 * create method is the way to build the injector, since the constructor is private, and it only
 * stores the providers. Each later injectMembers call asks every provider for a value and writes
 * it to the matching field in a fixed order, analytics first and setFirstStart last. The static
 * inject methods assign the activity fields directly, so those fields must not be private. Whether
 * the same object is handed out again depends on each provider, not on this class.
 */
package com.jalberix.wiatag.presentation;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.event.EventSubscriber;
import com.jalberix.wiatag.domain.usecase.IsFirstStart;
import com.jalberix.wiatag.domain.usecase.ResolveDynamicLinkUseCase;
import com.jalberix.wiatag.domain.usecase.SetFirstStart;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Providers are kept rather than values, so each injection takes whatever get() returns at that
   * moment.
   */
  private final Provider<Analytics> analyticsProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<EventSubscriber> eventSubscriberProvider;

  private final Provider<ResolveDynamicLinkUseCase> resolveDynamicLinkUseCaseProvider;

  private final Provider<IsFirstStart> isFirstStartProvider;

  private final Provider<SetFirstStart> setFirstStartProvider;

  private MainActivity_MembersInjector(Provider<Analytics> analyticsProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Preferences> preferencesProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<ResolveDynamicLinkUseCase> resolveDynamicLinkUseCaseProvider,
      Provider<IsFirstStart> isFirstStartProvider,
      Provider<SetFirstStart> setFirstStartProvider) {
    this.analyticsProvider = analyticsProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.preferencesProvider = preferencesProvider;
    this.eventSubscriberProvider = eventSubscriberProvider;
    this.resolveDynamicLinkUseCaseProvider = resolveDynamicLinkUseCaseProvider;
    this.isFirstStartProvider = isFirstStartProvider;
    this.setFirstStartProvider = setFirstStartProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectAnalytics(instance, analyticsProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectEventSubscriber(instance, eventSubscriberProvider.get());
    injectResolveDynamicLinkUseCase(instance, resolveDynamicLinkUseCaseProvider.get());
    injectIsFirstStart(instance, isFirstStartProvider.get());
    injectSetFirstStart(instance, setFirstStartProvider.get());
  }

  public static MembersInjector<MainActivity> create(Provider<Analytics> analyticsProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Preferences> preferencesProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<ResolveDynamicLinkUseCase> resolveDynamicLinkUseCaseProvider,
      Provider<IsFirstStart> isFirstStartProvider,
      Provider<SetFirstStart> setFirstStartProvider) {
    // Arguments pass to the constructor unchanged and in the same order, so swapping two providers
    // of different types fails to compile.
    return new MainActivity_MembersInjector(analyticsProvider, wiaTagLoggerProvider, preferencesProvider, eventSubscriberProvider, resolveDynamicLinkUseCaseProvider, isFirstStartProvider, setFirstStartProvider);
  }

  /**
   * Writes straight to the activity field and replaces any earlier value. It can be called without
   * an injector instance.
   */
  public static void injectAnalytics(MainActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectWiaTagLogger(MainActivity instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectPreferences(MainActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectEventSubscriber(MainActivity instance,
      EventSubscriber eventSubscriber) {
    instance.eventSubscriber = eventSubscriber;
  }

  public static void injectResolveDynamicLinkUseCase(MainActivity instance,
      ResolveDynamicLinkUseCase resolveDynamicLinkUseCase) {
    instance.resolveDynamicLinkUseCase = resolveDynamicLinkUseCase;
  }

  public static void injectIsFirstStart(MainActivity instance, IsFirstStart isFirstStart) {
    instance.isFirstStart = isFirstStart;
  }

  public static void injectSetFirstStart(MainActivity instance, SetFirstStart setFirstStart) {
    instance.setFirstStart = setFirstStart;
  }
}
