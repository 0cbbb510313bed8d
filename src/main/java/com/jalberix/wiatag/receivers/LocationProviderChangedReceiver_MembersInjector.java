package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LocationProviderChangedReceiver_MembersInjector implements MembersInjector<LocationProviderChangedReceiver> {
  private final Provider<Preferences> preferencesProvider;

  private LocationProviderChangedReceiver_MembersInjector(
      Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LocationProviderChangedReceiver> create(
      Provider<Preferences> preferencesProvider) {
    return new LocationProviderChangedReceiver_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(LocationProviderChangedReceiver instance) {
    // get runs on each injection, so every call may hand over a different Preferences object if
    // the provider yields new ones.
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * No qualifier annotation is present, so this setter names no specific Preferences binding.
   */
  public static void injectPreferences(LocationProviderChangedReceiver instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }
}
