/*
 * Dagger member injector for ScheduleManager: create wraps a Preferences provider, and each
 * injectMembers call takes one Preferences from that provider and stores it in the instance's
 * preferences field through the static injectPreferences, which callers that already hold a
 * Preferences can also use directly.
 */
package com.jalberix.wiatag;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ScheduleManager_MembersInjector implements MembersInjector<ScheduleManager> {
  private final Provider<Preferences> preferencesProvider;

  private ScheduleManager_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ScheduleManager> create(Provider<Preferences> preferencesProvider) {
    return new ScheduleManager_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ScheduleManager instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(ScheduleManager instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
