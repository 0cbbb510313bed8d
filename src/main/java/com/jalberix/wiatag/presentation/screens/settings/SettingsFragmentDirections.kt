/*
 * Each factory wraps one action id in ActionOnlyNavDirections, so the destination gets no
 * arguments. The private constructor makes the companion the only entry, and every call returns a
 * new directions object.
 */
package com.jalberix.wiatag.presentation.screens.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.R

/**
 * The settings screen's ways out to the logs, widgets and tracking-mode screens.
 */
class SettingsFragmentDirections private constructor() {
    companion object {
        fun actionSettingsFragmentToSendLogsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settings_fragment_to_send_logs_fragment)

        fun actionSettingsFragmentToWidgetsSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settings_fragment_to_widgets_settings_fragment)

        fun actionSettingsFragmentToChangeModeFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settings_fragment_to_change_mode_fragment)
    }
}
