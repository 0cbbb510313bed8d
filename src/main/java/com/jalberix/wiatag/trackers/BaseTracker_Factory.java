/*
 * Builds BaseTracker objects from an Application and Preferences. create wraps the two Providers,
 * get resolves both, and newInstance calls the constructor directly.
 */
package com.jalberix.wiatag.trackers;

import android.app.Application;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BaseTracker_Factory implements Factory<BaseTracker> {
  private final Provider<Application> applicationProvider;

  private final Provider<Preferences> preferencesProvider;

  private BaseTracker_Factory(Provider<Application> applicationProvider,
      Provider<Preferences> preferencesProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BaseTracker get() {
    // Each call resolves both Providers and constructs a fresh BaseTracker; this factory caches
    // nothing.
    return newInstance(applicationProvider.get(), preferencesProvider.get());
  }

  public static BaseTracker_Factory create(Provider<Application> applicationProvider,
      Provider<Preferences> preferencesProvider) {
    return new BaseTracker_Factory(applicationProvider, preferencesProvider);
  }

  public static BaseTracker newInstance(Application application, Preferences preferences) {
    return new BaseTracker(application, preferences);
  }
}
