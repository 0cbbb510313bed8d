/*
 * String key naming LoginViewModel for the BindsModule map entry; the static field keeps the type
 * referenced.
 */
package com.jalberix.wiatag.presentation.viewmodels;

public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LoginViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalberix.wiatag.presentation.viewmodels.LoginViewModel";
}
