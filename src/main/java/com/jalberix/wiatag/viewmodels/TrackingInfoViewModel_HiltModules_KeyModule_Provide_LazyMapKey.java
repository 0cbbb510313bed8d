/*
 * Names TrackingInfoViewModel by string as the lazy class key for KeyModule.
 */
package com.jalberix.wiatag.viewmodels;

public final class TrackingInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TrackingInfoViewModel keepFieldType;
  public static String lazyClassKeyName = "com.jalberix.wiatag.viewmodels.TrackingInfoViewModel";
}
