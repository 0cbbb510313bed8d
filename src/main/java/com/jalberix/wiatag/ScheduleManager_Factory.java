/*
 * Builds a ScheduleManager in two steps. The constructor receives a Context, and then the
 * Preferences field is set through ScheduleManager_MembersInjector.
 */
package com.jalberix.wiatag;

import android.content.Context;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ScheduleManager_Factory implements Factory<ScheduleManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  private ScheduleManager_Factory(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ScheduleManager get() {
    // Preferences is assigned only after the constructor returns, so the ScheduleManager
    // constructor cannot rely on it yet.
    ScheduleManager instance = newInstance(contextProvider.get());
    ScheduleManager_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    return instance;
  }

  public static ScheduleManager_Factory create(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    return new ScheduleManager_Factory(contextProvider, preferencesProvider);
  }

  /**
   * Returns an instance without Preferences; a caller using this method alone must inject that
   * field itself.
   */
  public static ScheduleManager newInstance(Context context) {
    return new ScheduleManager(context);
  }
}
