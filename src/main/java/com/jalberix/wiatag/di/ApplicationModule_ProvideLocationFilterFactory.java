/*
 * Builds a LocationFilter from three inputs: Preferences, a Context and the WiaTagLogger. The
 * graph gets an instance through create(). After that, each get() pulls one value from every
 * provider and passes them to ApplicationModule's provideLocationFilter. The factory keeps no
 * result, so reuse of one filter depends on how the graph wraps this factory.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.location.LocationFilter;
import com.jalberix.wiatag.utils.WiaTagLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideLocationFilterFactory implements Factory<LocationFilter> {
  private final Provider<Preferences> preferencesProvider;
  private final Provider<Context> contextProvider;
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private ApplicationModule_ProvideLocationFilterFactory(Provider<Preferences> preferencesProvider, Provider<Context> contextProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  @Override
  public LocationFilter get() {
    // Java evaluates these arguments left to right, so Preferences is resolved before the Context
    // and the logger, and a provider that throws stops the later ones from running.
    return provideLocationFilter(preferencesProvider.get(), contextProvider.get(), wiaTagLoggerProvider.get());
  }

  public static ApplicationModule_ProvideLocationFilterFactory create(Provider<Preferences> preferencesProvider, Provider<Context> contextProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new ApplicationModule_ProvideLocationFilterFactory(preferencesProvider, contextProvider, wiaTagLoggerProvider);
  }

  public static LocationFilter provideLocationFilter(Preferences preferences, Context context, WiaTagLogger wiaTagLogger) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideLocationFilter(preferences, context, wiaTagLogger));
  }
}
