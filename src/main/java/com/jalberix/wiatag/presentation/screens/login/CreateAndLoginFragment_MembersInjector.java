/*
 * Gives a CreateAndLoginFragment its analytics field: create stores the provider, and
 * injectMembers pulls one value from it per call and writes it through the static setter.
 */
package com.jalberix.wiatag.presentation.screens.login;

import com.jalberix.wiatag.data.analytics.Analytics;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CreateAndLoginFragment_MembersInjector implements MembersInjector<CreateAndLoginFragment> {
  private final Provider<Analytics> analyticsProvider;

  private CreateAndLoginFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<CreateAndLoginFragment> create(Provider<Analytics> analyticsProvider) {
    return new CreateAndLoginFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(CreateAndLoginFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Also usable on its own to set the field without a provider; it writes the field directly.
   */
  public static void injectAnalytics(CreateAndLoginFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
