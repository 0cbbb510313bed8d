/*
 * Supplies the LogsDao, which DatabaseModule derives from the AppDatabase. The logger factory
 * consumes it, so the logger cannot be built until the database binding resolves.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.data.db.AppDatabase;
import com.jalberix.wiatag.data.db.LogsDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideLogsDaoFactory implements Factory<LogsDao> {
  private final DatabaseModule module;
  private final Provider<AppDatabase> appDatabaseProvider;

  private DatabaseModule_ProvideLogsDaoFactory(DatabaseModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public LogsDao get() {
    return provideLogsDao(module, appDatabaseProvider.get());
  }

  public static DatabaseModule_ProvideLogsDaoFactory create(DatabaseModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_ProvideLogsDaoFactory(module, appDatabaseProvider);
  }

  /**
   * Wraps the module call in a null check, so a module that returns null fails at this point with
   * NullPointerException.
   */
  public static LogsDao provideLogsDao(DatabaseModule module, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(module.provideLogsDao(appDatabase));
  }
}
