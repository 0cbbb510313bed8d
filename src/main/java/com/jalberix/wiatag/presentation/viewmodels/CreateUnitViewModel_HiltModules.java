/*
 * Registers CreateUnitViewModel in class-keyed maps. KeyModule contributes a constant true flag
 * under the CreateUnitViewModel key. BindsModule maps that same key to the CreateUnitViewModel
 * binding, exposed as a ViewModel. Both module constructors are private, so neither module is
 * instantiated.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateUnitViewModel_HiltModules {
  private CreateUnitViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateUnitViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreateUnitViewModel.class)
    public abstract ViewModel binds(CreateUnitViewModel vm);
  }
}
