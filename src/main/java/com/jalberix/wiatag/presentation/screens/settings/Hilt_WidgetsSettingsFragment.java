package com.jalberix.wiatag.presentation.screens.settings;

import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of WidgetsSettingsFragment. BaseActionsFragment already holds the fragment's component; this only swaps in
 * the injection of WidgetsSettingsFragment, which also fills BaseActionsFragment's fields.
 */
public abstract class Hilt_WidgetsSettingsFragment extends BaseActionsFragment {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((WidgetsSettingsFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectWidgetsSettingsFragment(UnsafeCasts.<WidgetsSettingsFragment>unsafeCast(this));
    }
  }
}
