/*
 * Supplies WialonRemote from a Context through RepositoryModule's provideWialonRemote. The
 * repository factory takes it as its second dependency, right after WiaTagKitSource.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RepositoryModule_ProvideWialonRemoteFactory implements Factory<WialonRemote> {
  private final Provider<Context> contextProvider;

  private RepositoryModule_ProvideWialonRemoteFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WialonRemote get() {
    return provideWialonRemote(contextProvider.get());
  }

  public static RepositoryModule_ProvideWialonRemoteFactory create(Provider<Context> contextProvider) {
    return new RepositoryModule_ProvideWialonRemoteFactory(contextProvider);
  }

  /**
   * Usable without a factory instance; a null remote from the module throws NullPointerException
   * instead of reaching the repository.
   */
  public static WialonRemote provideWialonRemote(Context context) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideWialonRemote(context));
  }
}
