package com.jalberix.wiatag.presentation.viewmodels;

public final class WidgetsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed reference that ties WidgetsViewModel to the key name below.
   */
  static WidgetsViewModel keepFieldType;

  // Name of the class used as the lazy map key.
  public static String lazyClassKeyName = "com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel";
}
