/*
 * Exposes KeyModule's constant true as a Factory<Boolean>. create always returns the one shared
 * instance from the nested holder, and get delegates to provide.
 */
package com.jalberix.wiatag.viewmodels;

import dagger.internal.Factory;

public final class ActionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ActionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ActionsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized by the JVM on first access, which creates a single instance
   * lazily without explicit locking.
   */
  private static final class InstanceHolder {
    static final ActionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ActionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
