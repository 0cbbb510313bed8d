/*
 * Builds LivePositionViewModel instances from the Application. create stores the application
 * provider. Every get call reads that provider once and returns a new view model through
 * newInstance, which can also be called directly when an application is already at hand.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LivePositionViewModel_Factory implements Factory<LivePositionViewModel> {
  private final Provider<Application> appProvider;

  private LivePositionViewModel_Factory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public LivePositionViewModel get() {
    return newInstance(appProvider.get());
  }

  public static LivePositionViewModel_Factory create(Provider<Application> appProvider) {
    return new LivePositionViewModel_Factory(appProvider);
  }

  public static LivePositionViewModel newInstance(Application app) {
    return new LivePositionViewModel(app);
  }
}
