package com.jalberix.wiatag.presentation.screens.main.chat;

import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of ChatFragment. BaseActionsFragment's Hilt base attaches the fragment component; this
 * class only replaces its inject() with ChatFragment's.
 */
public abstract class Hilt_ChatFragment extends BaseActionsFragment {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ChatFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectChatFragment(UnsafeCasts.<ChatFragment>unsafeCast(this));
    }
  }
}
