/*
 * Names UnitsAfterLoginViewModel by string as the lazy class key for KeyModule.
 */
package com.jalberix.wiatag.viewmodels;

public final class UnitsAfterLoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static UnitsAfterLoginViewModel keepFieldType;
  public static String lazyClassKeyName = "com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel";
}
