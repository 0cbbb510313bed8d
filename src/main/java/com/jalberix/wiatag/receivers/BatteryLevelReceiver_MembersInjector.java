/*
 * Fills a BatteryLevelReceiver's analytics and preferences fields from two providers held since
 * construction. A caller gets the injector through create and then calls injectMembers on each
 * receiver. For each field, injectMembers asks the matching provider for a value and hands it to a
 * static setter. The setters are public, so code that already has the values can call them
 * directly without a provider.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BatteryLevelReceiver_MembersInjector implements MembersInjector<BatteryLevelReceiver> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<Preferences> preferencesProvider;

  private BatteryLevelReceiver_MembersInjector(Provider<Analytics> analyticsProvider,
      Provider<Preferences> preferencesProvider) {
    this.analyticsProvider = analyticsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<BatteryLevelReceiver> create(
      Provider<Analytics> analyticsProvider, Provider<Preferences> preferencesProvider) {
    return new BatteryLevelReceiver_MembersInjector(analyticsProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(BatteryLevelReceiver instance) {
    // get is called again on every injection, so whether receivers share one Analytics object
    // depends on the provider, not on this class.
    injectAnalytics(instance, analyticsProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectAnalytics(BatteryLevelReceiver instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  /**
   * The setter writes the field directly, so BatteryLevelReceiver.preferences must be visible
   * within this package; the annotation names the Preferences qualifier this field takes.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(BatteryLevelReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
