/*
 * String key naming LivePositionViewModel for the BindsModule map entry; the static field keeps
 * the type referenced.
 */
package com.jalberix.wiatag.presentation.viewmodels;

public final class LivePositionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LivePositionViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel";
}
