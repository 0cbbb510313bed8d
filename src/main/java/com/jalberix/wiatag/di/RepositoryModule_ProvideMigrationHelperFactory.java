/*
 * Supplies MigrationHelper, which RepositoryModule's provideMigrationHelper builds from no
 * arguments, so this factory holds no providers and create() takes nothing.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.migration.MigrationHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RepositoryModule_ProvideMigrationHelperFactory implements Factory<MigrationHelper> {

  private RepositoryModule_ProvideMigrationHelperFactory() {
  }

  @Override
  public MigrationHelper get() {
    return provideMigrationHelper();
  }

  public static RepositoryModule_ProvideMigrationHelperFactory create() {
    return new RepositoryModule_ProvideMigrationHelperFactory();
  }

  /**
   * A null MigrationHelper from the module stops here with NullPointerException before the
   * repository is built.
   */
  public static MigrationHelper provideMigrationHelper() {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideMigrationHelper());
  }
}
