/*
 * Supplies an AlarmsHelper to dependency injection. Each call to get pulls a Context from the
 * stored provider and passes it to the module's provider method. provideAlarmsHelper wraps that
 * method and rejects a null result.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import com.jalberix.wiatag.receivers.AlarmsHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideAlarmsHelperFactory implements Factory<AlarmsHelper> {
  private final Provider<Context> contextProvider;

  private ApplicationModule_ProvideAlarmsHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AlarmsHelper get() {
    // Nothing is cached here, so each get asks the module again.
    return provideAlarmsHelper(contextProvider.get());
  }

  public static ApplicationModule_ProvideAlarmsHelperFactory create(Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAlarmsHelperFactory(contextProvider);
  }

  public static AlarmsHelper provideAlarmsHelper(Context context) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideAlarmsHelper(context));
  }
}
