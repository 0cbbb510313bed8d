/*
 * Supplies the constant true flag from LivePositionViewModel_HiltModules.KeyModule as a Factory.
 * create returns one shared instance, which the holder class builds on first access.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import dagger.internal.Factory;

public final class LivePositionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LivePositionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LivePositionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LivePositionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LivePositionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
