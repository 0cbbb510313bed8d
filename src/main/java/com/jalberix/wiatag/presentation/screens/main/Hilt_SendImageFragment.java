package com.jalberix.wiatag.presentation.screens.main;

import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's base for SendImageFragment (the processor's output, written by hand). The fragment
 * stands on BaseActionsFragment, whose Hilt base attaches it; this only injects it as itself.
 */
public abstract class Hilt_SendImageFragment extends BaseActionsFragment {
  private boolean injected = false;

  Hilt_SendImageFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((SendImageFragment_GeneratedInjector) this.generatedComponent()).injectSendImageFragment(UnsafeCasts.<SendImageFragment>unsafeCast(this));
    }
  }
}
