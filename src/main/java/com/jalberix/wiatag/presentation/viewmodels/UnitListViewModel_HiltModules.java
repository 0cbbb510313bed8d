/*
 * Registers UnitListViewModel in two Dagger maps keyed by its class: BindsModule maps the key to
 * the injected view model, and KeyModule maps the same key to true.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UnitListViewModel_HiltModules {
  private UnitListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes the injected UnitListViewModel as a plain ViewModel under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(UnitListViewModel.class)
    public abstract ViewModel binds(UnitListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UnitListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
