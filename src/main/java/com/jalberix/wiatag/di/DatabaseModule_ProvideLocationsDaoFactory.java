/*
 * Supplies the LocationsDao from the same AppDatabase binding as the other DAO factories here,
 * through the DatabaseModule instance given to create(). The repository factory receives it as its
 * third dependency.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.data.db.AppDatabase;
import com.jalberix.wiatag.data.db.LocationsDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideLocationsDaoFactory implements Factory<LocationsDao> {
  private final DatabaseModule module;
  private final Provider<AppDatabase> appDatabaseProvider;

  private DatabaseModule_ProvideLocationsDaoFactory(DatabaseModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public LocationsDao get() {
    return provideLocationsDao(module, appDatabaseProvider.get());
  }

  public static DatabaseModule_ProvideLocationsDaoFactory create(DatabaseModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_ProvideLocationsDaoFactory(module, appDatabaseProvider);
  }

  /**
   * Usable without a factory instance, for example by a caller that already holds the module and
   * the database; a null DAO throws NullPointerException.
   */
  public static LocationsDao provideLocationsDao(DatabaseModule module, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(module.provideLocationsDao(appDatabase));
  }
}
