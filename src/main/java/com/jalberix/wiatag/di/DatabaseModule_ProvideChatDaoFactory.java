/*
 * Supplies the ChatDao by asking the DatabaseModule to derive it from the AppDatabase that its
 * provider returns. Resolving a ChatDao therefore resolves an AppDatabase first. The repository
 * factory takes this binding as its fourth dependency.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.data.db.AppDatabase;
import com.jalberix.wiatag.data.db.ChatDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideChatDaoFactory implements Factory<ChatDao> {
  private final DatabaseModule module;
  private final Provider<AppDatabase> appDatabaseProvider;

  private DatabaseModule_ProvideChatDaoFactory(DatabaseModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public ChatDao get() {
    return provideChatDao(module, appDatabaseProvider.get());
  }

  public static DatabaseModule_ProvideChatDaoFactory create(DatabaseModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_ProvideChatDaoFactory(module, appDatabaseProvider);
  }

  /**
   * The module must return a non-null DAO; a null stops with NullPointerException before the
   * repository is built.
   */
  public static ChatDao provideChatDao(DatabaseModule module, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(module.provideChatDao(appDatabase));
  }
}
