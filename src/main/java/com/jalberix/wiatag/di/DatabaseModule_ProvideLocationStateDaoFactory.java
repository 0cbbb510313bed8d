/*
 * Supplies the LocationStateDao: get() resolves the AppDatabase, then lets the DatabaseModule
 * instance passed to create() derive the DAO from it. The result goes to the repository, which
 * takes it next to LocationsDao and ChatDao.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.data.db.AppDatabase;
import com.jalberix.wiatag.data.db.LocationStateDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideLocationStateDaoFactory implements Factory<LocationStateDao> {
  private final DatabaseModule module;
  private final Provider<AppDatabase> appDatabaseProvider;

  private DatabaseModule_ProvideLocationStateDaoFactory(DatabaseModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public LocationStateDao get() {
    // The AppDatabase provider is resolved on every call; this factory caches neither the database
    // nor the DAO.
    return provideLocationStateDao(module, appDatabaseProvider.get());
  }

  public static DatabaseModule_ProvideLocationStateDaoFactory create(DatabaseModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_ProvideLocationStateDaoFactory(module, appDatabaseProvider);
  }

  public static LocationStateDao provideLocationStateDao(DatabaseModule module, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(module.provideLocationStateDao(appDatabase));
  }
}
