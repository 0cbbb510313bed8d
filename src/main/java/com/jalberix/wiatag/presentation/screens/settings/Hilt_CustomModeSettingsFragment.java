package com.jalberix.wiatag.presentation.screens.settings;

import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of CustomModeSettingsFragment. BaseActionsFragment already holds the fragment's component; this only swaps in
 * the injection of CustomModeSettingsFragment, which also fills BaseActionsFragment's fields.
 */
public abstract class Hilt_CustomModeSettingsFragment extends BaseActionsFragment {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((CustomModeSettingsFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectCustomModeSettingsFragment(UnsafeCasts.<CustomModeSettingsFragment>unsafeCast(this));
    }
  }
}
