/*
 * Builds the WiaTagLogger from a Context, the LogsDao and Preferences. The LogsDao comes from
 * DatabaseModule_ProvideLogsDaoFactory, which derives it from AppDatabase, so resolving a logger
 * first resolves an AppDatabase. Each get() resolves its three providers and delegates to
 * ApplicationModule's provideLogger without keeping the result.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import com.jalberix.wiatag.data.db.LogsDao;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.utils.WiaTagLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideLoggerFactory implements Factory<WiaTagLogger> {
  private final Provider<Context> contextProvider;
  private final Provider<LogsDao> logsDaoProvider;
  private final Provider<Preferences> preferencesProvider;

  private ApplicationModule_ProvideLoggerFactory(Provider<Context> contextProvider, Provider<LogsDao> logsDaoProvider, Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.logsDaoProvider = logsDaoProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public WiaTagLogger get() {
    return provideLogger(contextProvider.get(), logsDaoProvider.get(), preferencesProvider.get());
  }

  public static ApplicationModule_ProvideLoggerFactory create(Provider<Context> contextProvider, Provider<LogsDao> logsDaoProvider, Provider<Preferences> preferencesProvider) {
    return new ApplicationModule_ProvideLoggerFactory(contextProvider, logsDaoProvider, preferencesProvider);
  }

  /**
   * Rejects a null logger from the module with a NullPointerException, so the location filter and
   * the repository, which both take a WiaTagLogger, never receive null from here.
   */
  public static WiaTagLogger provideLogger(Context context, LogsDao logsDao, Preferences preferences) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideLogger(context, logsDao, preferences));
  }
}
