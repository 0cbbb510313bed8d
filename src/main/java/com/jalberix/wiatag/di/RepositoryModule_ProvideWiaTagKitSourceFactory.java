/*
 * Supplies WiaTagKitSource from a Context through RepositoryModule's provideWiaTagKitSource. It is
 * the first dependency that the repository factory resolves on each get().
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import com.jalberix.wiatag.data.remote.WiaTagKitSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RepositoryModule_ProvideWiaTagKitSourceFactory implements Factory<WiaTagKitSource> {
  private final Provider<Context> contextProvider;

  private RepositoryModule_ProvideWiaTagKitSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WiaTagKitSource get() {
    return provideWiaTagKitSource(contextProvider.get());
  }

  public static RepositoryModule_ProvideWiaTagKitSourceFactory create(Provider<Context> contextProvider) {
    return new RepositoryModule_ProvideWiaTagKitSourceFactory(contextProvider);
  }

  /**
   * Static, so a caller holding a Context can build the source without a factory instance; a null
   * result from the module throws NullPointerException.
   */
  public static WiaTagKitSource provideWiaTagKitSource(Context context) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideWiaTagKitSource(context));
  }
}
