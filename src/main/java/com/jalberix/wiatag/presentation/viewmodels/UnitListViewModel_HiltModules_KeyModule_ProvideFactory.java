/*
 * Supplies the true value from UnitListViewModel_HiltModules.KeyModule as a Dagger Factory, boxed
 * to Boolean by get, through one shared instance.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import dagger.internal.Factory;

public final class UnitListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UnitListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UnitListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, on the first create call, so every caller receives the
   * same factory object.
   */
  private static final class InstanceHolder {
    static final UnitListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UnitListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
