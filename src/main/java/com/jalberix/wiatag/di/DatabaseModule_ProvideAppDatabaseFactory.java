/*
 * Supplies the AppDatabase binding: each get() takes a Context and calls provideAppDatabase on the
 * DatabaseModule instance passed to create(). Unlike the ApplicationModule factories, this one
 * needs a module object. Each of the four DAO factories in this package reads from the AppDatabase
 * it produces.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import com.jalberix.wiatag.data.db.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  /**
   * This module object is called on every get(); the factory stores no database of its own.
   */
  private final DatabaseModule module;
  private final Provider<Context> contextProvider;

  private DatabaseModule_ProvideAppDatabaseFactory(DatabaseModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(module, contextProvider.get());
  }

  public static DatabaseModule_ProvideAppDatabaseFactory create(DatabaseModule module, Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideAppDatabaseFactory(module, contextProvider);
  }

  public static AppDatabase provideAppDatabase(DatabaseModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideAppDatabase(context));
  }
}
