/*
 * Fills the preferences field of a PushService from a provider: create wraps the provider, and
 * each injectMembers call fetches a value and writes it through the static setter below.
 */
package com.jalberix.wiatag.presentation.fcm;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PushService_MembersInjector implements MembersInjector<PushService> {
  private final Provider<Preferences> preferencesProvider;

  private PushService_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PushService> create(Provider<Preferences> preferencesProvider) {
    return new PushService_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(PushService instance) {
    // The provider is queried only here, at each injection, not when the injector is built.
    injectPreferences(instance, preferencesProvider.get());
  }

  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(PushService instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
