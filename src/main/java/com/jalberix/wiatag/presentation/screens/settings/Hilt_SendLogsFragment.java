package com.jalberix.wiatag.presentation.screens.settings;

import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of SendLogsFragment. BaseActionsFragment already holds the fragment's component; this only swaps in
 * the injection of SendLogsFragment, which also fills BaseActionsFragment's fields.
 */
public abstract class Hilt_SendLogsFragment extends BaseActionsFragment {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((SendLogsFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSendLogsFragment(UnsafeCasts.<SendLogsFragment>unsafeCast(this));
    }
  }
}
