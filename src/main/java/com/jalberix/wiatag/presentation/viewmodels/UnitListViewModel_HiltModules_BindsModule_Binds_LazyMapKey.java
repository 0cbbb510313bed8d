package com.jalberix.wiatag.presentation.viewmodels;

public final class UnitListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed reference that ties UnitListViewModel to the key name below.
   */
  static UnitListViewModel keepFieldType;

  // Name of the class used as the lazy map key.
  public static String lazyClassKeyName = "com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel";
}
