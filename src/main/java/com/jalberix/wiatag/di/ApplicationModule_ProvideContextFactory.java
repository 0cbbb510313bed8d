/*
 * Supplies the Context binding: each get() takes a Context from its provider and hands it to
 * ApplicationModule's provideContext, and that method's result is the value of this binding.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideContextFactory implements Factory<Context> {
  private final Provider<Context> contextProvider;

  private ApplicationModule_ProvideContextFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Context get() {
    return provideContext(contextProvider.get());
  }

  public static ApplicationModule_ProvideContextFactory create(Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideContextFactory(contextProvider);
  }

  /**
   * Throws NullPointerException if the module returns null, so callers of get() never receive a
   * null Context.
   */
  public static Context provideContext(Context context) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideContext(context));
  }
}
