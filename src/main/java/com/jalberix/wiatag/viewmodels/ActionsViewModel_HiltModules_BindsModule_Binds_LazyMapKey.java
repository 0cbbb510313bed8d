package com.jalberix.wiatag.viewmodels;

/**
 * Holds the class name used as the lazy class key for ActionsViewModel.
 */
public final class ActionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {

  /**
   * Keeps a typed reference to ActionsViewModel.
   */
  static ActionsViewModel keepFieldType;

  /**
   * This is the value used to reference the class when using a LazyClassKey
   */
  public static String lazyClassKeyName =
      "com.jalberix.wiatag.viewmodels.ActionsViewModel";
}
