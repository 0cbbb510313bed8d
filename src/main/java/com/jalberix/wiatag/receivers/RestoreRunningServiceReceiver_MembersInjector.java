package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class RestoreRunningServiceReceiver_MembersInjector implements MembersInjector<RestoreRunningServiceReceiver> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private RestoreRunningServiceReceiver_MembersInjector(
      Provider<Preferences> preferencesProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<RestoreRunningServiceReceiver> create(
      Provider<Preferences> preferencesProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new RestoreRunningServiceReceiver_MembersInjector(preferencesProvider, wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(RestoreRunningServiceReceiver instance) {
    // Preferences are set before the logger; an exception from the preferences provider leaves
    // wiaTagLogger unassigned.
    injectPreferences(instance, preferencesProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  /**
   * The annotation names the SharedPreferencesSource qualifier for the Preferences this field
   * takes, matching the other annotated preference setters in this package.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(RestoreRunningServiceReceiver instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectWiaTagLogger(RestoreRunningServiceReceiver instance,
      WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
