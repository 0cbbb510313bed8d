/*
 * Names ChatViewModel as a string key for the BindsModule map entry.
 */
package com.jalberix.wiatag.presentation.viewmodels;

public final class ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChatViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalberix.wiatag.presentation.viewmodels.ChatViewModel";
}
