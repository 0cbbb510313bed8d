/*
 * Supplies Analytics to dependency injection. get fetches a Context from the provider given to
 * create and forwards it to the static provideAnalytics, which calls the module's method.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import com.jalberix.wiatag.data.analytics.Analytics;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideAnalyticsFactory implements Factory<Analytics> {
  private final Provider<Context> contextProvider;

  private ApplicationModule_ProvideAnalyticsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Analytics get() {
    return provideAnalytics(contextProvider.get());
  }

  public static ApplicationModule_ProvideAnalyticsFactory create(Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAnalyticsFactory(contextProvider);
  }

  public static Analytics provideAnalytics(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so this
    // path never hands null Analytics to injection.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideAnalytics(context));
  }
}
