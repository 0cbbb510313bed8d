package com.jalberix.wiatag.presentation.viewmodels;

public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed reference that ties SettingsViewModel to the key name below.
   */
  static SettingsViewModel keepFieldType;

  // Name of the class used as the lazy map key.
  public static String lazyClassKeyName = "com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel";
}
