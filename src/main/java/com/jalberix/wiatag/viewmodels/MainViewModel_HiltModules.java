/*
 * Registers MainViewModel in two Dagger map multibindings keyed lazily by its class. BindsModule
 * maps the key to the injected view model, and KeyModule maps the same key to true.
 */
package com.jalberix.wiatag.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    /**
     * No body is needed: Dagger uses the injected MainViewModel itself as the map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MainViewModel.class)
    public abstract ViewModel binds(MainViewModel vm);

    private BindsModule() {
    }
  }

  @dagger.Module
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(MainViewModel.class)
    public static boolean provide() {
      return true;
    }

    private KeyModule() {
    }
  }
}
