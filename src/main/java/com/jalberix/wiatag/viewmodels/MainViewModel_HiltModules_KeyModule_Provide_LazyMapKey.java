/*
 * Names MainViewModel by string as the lazy class key for KeyModule.
 */
package com.jalberix.wiatag.viewmodels;

public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MainViewModel keepFieldType;
  public static String lazyClassKeyName = "com.jalberix.wiatag.viewmodels.MainViewModel";
}
