/*
 * Registers TrackingInfoViewModel in two Dagger map multibindings keyed lazily by its class.
 * BindsModule maps the key to the injected view model, and KeyModule maps the same key to true.
 */
package com.jalberix.wiatag.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TrackingInfoViewModel_HiltModules {
  private TrackingInfoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(TrackingInfoViewModel.class)
    public abstract ViewModel binds(TrackingInfoViewModel vm);

    private BindsModule() {
    }
  }

  @dagger.Module
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(TrackingInfoViewModel.class)
    public static boolean provide() {
      // The constant true carries nothing beyond marking this class's key in the Boolean map.
      return true;
    }

    private KeyModule() {
    }
  }
}
