/*
 * Supplies the DeviceDataProvider binding from a Context through RepositoryModule's
 * provideDeviceDataSource; the repository factory takes it as its eighth dependency.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import com.jalberix.wiatag.data.DeviceDataProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RepositoryModule_ProvideDeviceDataSourceFactory implements Factory<DeviceDataProvider> {
  private final Provider<Context> contextProvider;

  private RepositoryModule_ProvideDeviceDataSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceDataProvider get() {
    return provideDeviceDataSource(contextProvider.get());
  }

  public static RepositoryModule_ProvideDeviceDataSourceFactory create(Provider<Context> contextProvider) {
    return new RepositoryModule_ProvideDeviceDataSourceFactory(contextProvider);
  }

  /**
   * Called on RepositoryModule.INSTANCE, a single module object, so no module is passed in; a null
   * result throws NullPointerException.
   */
  public static DeviceDataProvider provideDeviceDataSource(Context context) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideDeviceDataSource(context));
  }
}
