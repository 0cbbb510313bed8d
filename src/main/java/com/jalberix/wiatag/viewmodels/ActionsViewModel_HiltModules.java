/*
 * Registers ActionsViewModel in Hilt's view model maps. BindsModule puts the instance under a lazy
 * class key, and KeyModule adds a true entry under the same key.
 */
package com.jalberix.wiatag.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ActionsViewModel_HiltModules {
  private ActionsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ActionsViewModel.class)
    public abstract ViewModel binds(ActionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The Boolean value itself is constant; what this contributes is the presence of
     * ActionsViewModel's key in the map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ActionsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
