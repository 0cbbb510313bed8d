package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.ScheduleManager;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BootReceiver_MembersInjector implements MembersInjector<BootReceiver> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<ScheduleManager> scheduleManagerProvider;

  private BootReceiver_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<ScheduleManager> scheduleManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.scheduleManagerProvider = scheduleManagerProvider;
  }

  public static MembersInjector<BootReceiver> create(Provider<Preferences> preferencesProvider,
      Provider<ScheduleManager> scheduleManagerProvider) {
    return new BootReceiver_MembersInjector(preferencesProvider, scheduleManagerProvider);
  }

  @Override
  public void injectMembers(BootReceiver instance) {
    // Preferences is fetched and set before ScheduleManager, so if the preferences provider
    // throws, scheduleManager is left unset.
    injectPreferences(instance, preferencesProvider.get());
    injectScheduleManager(instance, scheduleManagerProvider.get());
  }

  /**
   * This is a direct field write, so the target field cannot be private; the annotation carries
   * the same Preferences qualifier used by the other receivers' preference setters.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(BootReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectScheduleManager(BootReceiver instance, ScheduleManager scheduleManager) {
    instance.scheduleManager = scheduleManager;
  }
}
