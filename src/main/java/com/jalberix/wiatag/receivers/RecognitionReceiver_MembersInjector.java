package com.jalberix.wiatag.receivers;

import android.content.Context;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class RecognitionReceiver_MembersInjector implements MembersInjector<RecognitionReceiver> {
  private final Provider<Preferences> preferencesProvider;

  /**
   * Provides an android Context; which one, application or otherwise, is decided by the binding
   * behind this provider.
   */
  private final Provider<Context> contextProvider;

  private RecognitionReceiver_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<RecognitionReceiver> create(
      Provider<Preferences> preferencesProvider, Provider<Context> contextProvider) {
    return new RecognitionReceiver_MembersInjector(preferencesProvider, contextProvider);
  }

  @Override
  public void injectMembers(RecognitionReceiver instance) {
    // If the preferences provider throws, the context field is left unassigned.
    injectPreferences(instance, preferencesProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * This setter carries no qualifier annotation, so it names no particular Preferences binding.
   */
  public static void injectPreferences(RecognitionReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectContext(RecognitionReceiver instance, Context context) {
    instance.context = context;
  }
}
