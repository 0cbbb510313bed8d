/*
 * Supplies an OAuthFragment's preferences field: the provider stored by create is asked for a
 * value on every injectMembers call, and the static setter writes it into the fragment.
 */
package com.jalberix.wiatag.presentation.screens.login;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class OAuthFragment_MembersInjector implements MembersInjector<OAuthFragment> {
  private final Provider<Preferences> preferencesProvider;

  private OAuthFragment_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<OAuthFragment> create(Provider<Preferences> preferencesProvider) {
    return new OAuthFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(OAuthFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * The field is overwritten on each call, so injecting twice replaces the first value.
   */
  public static void injectPreferences(OAuthFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
