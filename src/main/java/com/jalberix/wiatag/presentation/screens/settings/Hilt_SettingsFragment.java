package com.jalberix.wiatag.presentation.screens.settings;

import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of SettingsFragment. BaseActionsFragment already holds the fragment's component; this only swaps in
 * the injection of SettingsFragment, which also fills BaseActionsFragment's fields.
 */
public abstract class Hilt_SettingsFragment extends BaseActionsFragment {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((SettingsFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSettingsFragment(UnsafeCasts.<SettingsFragment>unsafeCast(this));
    }
  }
}
