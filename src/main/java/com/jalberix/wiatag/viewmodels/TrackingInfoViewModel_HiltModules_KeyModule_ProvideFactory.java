/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean. create returns one shared instance,
 * and get boxes the true that provide forwards.
 */
package com.jalberix.wiatag.viewmodels;

import dagger.internal.Factory;

public final class TrackingInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TrackingInfoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TrackingInfoViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class creates the single instance only when create first reads it, through lazy
   * class initialization.
   */
  private static final class InstanceHolder {
    static final TrackingInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TrackingInfoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
