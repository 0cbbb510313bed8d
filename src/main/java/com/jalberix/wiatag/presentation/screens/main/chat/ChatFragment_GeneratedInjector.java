/*
 * Entry point in the fragment component that Hilt_ChatFragment's inject() calls, once per
 * instance, to fill ChatFragment's fields.
 */
package com.jalberix.wiatag.presentation.screens.main.chat;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ChatFragment_GeneratedInjector {
  void injectChatFragment(ChatFragment chatFragment);
}
