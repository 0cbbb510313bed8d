/*
 * Supplies the constant true flag from CreateUnitViewModel_HiltModules.KeyModule as a Factory.
 * create returns one shared instance, which the holder class builds on first access.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import dagger.internal.Factory;

public final class CreateUnitViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateUnitViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateUnitViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CreateUnitViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateUnitViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
