/*
 * Gives the argument-free action from the change-mode screen to custom-mode settings. The class
 * cannot be created, only its companion used.
 */
package com.jalberix.wiatag.presentation.screens.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.R

class ChangeModeFragmentDirections private constructor() {
    companion object {
        fun actionChangeModeFragmentToCustomModeSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_change_mode_fragment_to_custom_mode_settings_fragment)
    }
}
