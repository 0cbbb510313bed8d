/*
 * String key naming CreateUnitViewModel for the KeyModule flag entry; the static field keeps the
 * type referenced.
 */
package com.jalberix.wiatag.presentation.viewmodels;

public final class CreateUnitViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CreateUnitViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel";
}
