/*
 * Builds the Preferences object from a Context, the app's EventObservable and Analytics. The
 * EventObservable comes from the EventFactory bound in EventFactoryModule, so Preferences receives
 * an observable that emits onto the same flow that EventSubscriber listeners collect. The logger,
 * the location filter and the repository all take Preferences, so this binding is resolved before
 * any of them can be built.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.event.EventObservable;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideSharedPreferencesFactory implements Factory<Preferences> {
  private final Provider<Context> contextProvider;
  private final Provider<EventObservable> eventObservableProvider;
  private final Provider<Analytics> analyticsProvider;

  private ApplicationModule_ProvideSharedPreferencesFactory(Provider<Context> contextProvider, Provider<EventObservable> eventObservableProvider, Provider<Analytics> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Preferences get() {
    return provideSharedPreferences(contextProvider.get(), eventObservableProvider.get(), analyticsProvider.get());
  }

  public static ApplicationModule_ProvideSharedPreferencesFactory create(Provider<Context> contextProvider, Provider<EventObservable> eventObservableProvider, Provider<Analytics> analyticsProvider) {
    return new ApplicationModule_ProvideSharedPreferencesFactory(contextProvider, eventObservableProvider, analyticsProvider);
  }

  /**
   * A null from the module fails here with NullPointerException instead of reaching the classes
   * that depend on Preferences.
   */
  public static Preferences provideSharedPreferences(Context context, EventObservable eventObservable, Analytics analytics) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideSharedPreferences(context, eventObservable, analytics));
  }
}
