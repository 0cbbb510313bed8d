/*
 * Builds CurrentLocationGetter objects from an Application, a Context and Preferences. create
 * captures the three providers. Each get() reads all three and passes them to newInstance, which
 * calls the constructor. The factory keeps no instance of its own, so every get() builds a new
 * CurrentLocationGetter.
 */
package com.jalberix.wiatag.services;

import android.app.Application;
import android.content.Context;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CurrentLocationGetter_Factory implements Factory<CurrentLocationGetter> {
  private final Provider<Application> applicationProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  private CurrentLocationGetter_Factory(Provider<Application> applicationProvider,
      Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
    this.applicationProvider = applicationProvider;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public CurrentLocationGetter get() {
    // Each provider is read once per get(). Calling get() twice reads all three providers twice.
    return newInstance(applicationProvider.get(), contextProvider.get(), preferencesProvider.get());
  }

  public static CurrentLocationGetter_Factory create(Provider<Application> applicationProvider,
      Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
    return new CurrentLocationGetter_Factory(applicationProvider, contextProvider, preferencesProvider);
  }

  /**
   * Static, so a caller that already holds the three values can build a getter without a factory.
   * Arguments follow the constructor's order: application, context, preferences.
   */
  public static CurrentLocationGetter newInstance(Application application, Context context,
      Preferences preferences) {
    return new CurrentLocationGetter(application, context, preferences);
  }
}
