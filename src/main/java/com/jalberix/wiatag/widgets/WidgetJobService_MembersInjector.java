/*
 * Fills the preferences field of an existing WidgetJobService. create keeps a Preferences
 * provider, and injectMembers takes one value from it and assigns it through the static
 * injectPreferences.
 */
package com.jalberix.wiatag.widgets;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WidgetJobService_MembersInjector implements MembersInjector<WidgetJobService> {
  private final Provider<Preferences> preferencesProvider;

  private WidgetJobService_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(WidgetJobService instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static MembersInjector<WidgetJobService> create(
      Provider<Preferences> preferencesProvider) {
    return new WidgetJobService_MembersInjector(preferencesProvider);
  }

  /**
   * Carries ApplicationModule's SharedPreferencesSource qualifier. The direct assignment requires
   * the preferences field in WidgetJobService to be non-private.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(WidgetJobService instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
