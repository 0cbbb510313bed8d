/*
 * Supplies DynamicLinkRemote from a Context through RepositoryModule's provideDynamicLinkRemote;
 * it is the last of the twelve inputs the repository factory resolves.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import com.jalberix.wiatag.data.remote.dynamiclink.DynamicLinkRemote;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RepositoryModule_ProvideDynamicLinkRemoteFactory implements Factory<DynamicLinkRemote> {
  private final Provider<Context> contextProvider;

  private RepositoryModule_ProvideDynamicLinkRemoteFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DynamicLinkRemote get() {
    // A Context is pulled from its provider and the module is asked again on each call; this
    // factory keeps no instance.
    return provideDynamicLinkRemote(contextProvider.get());
  }

  public static RepositoryModule_ProvideDynamicLinkRemoteFactory create(Provider<Context> contextProvider) {
    return new RepositoryModule_ProvideDynamicLinkRemoteFactory(contextProvider);
  }

  public static DynamicLinkRemote provideDynamicLinkRemote(Context context) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideDynamicLinkRemote(context));
  }
}
