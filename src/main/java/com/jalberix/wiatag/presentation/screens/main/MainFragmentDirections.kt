/*
 * Builds the NavDirections used to leave the main screen, each pairing a navigation action id with
 * any arguments that action needs. Actions without arguments use ActionOnlyNavDirections. The
 * status dialog action wraps a WidgetModel and packs it into a Bundle only when its arguments are
 * read. The global actions delegate to NavMainDirections, so callers can reach them through this
 * class too.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R
import java.io.Serializable

/**
 * The private constructor means the class is never instantiated; only its companion factories are
 * used.
 */
class MainFragmentDirections private constructor() {
    private data class ActionMainFragmentToStatusDialogFragment(
        val widgetModel: WidgetModel
    ) : NavDirections {
        override val actionId: Int = R.id.action_main_fragment_to_status_dialog_fragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // A new Bundle is built on every read. WidgetModel is stored under "widget_model"
                // through the Parcelable path if it implements Parcelable, and otherwise through
                // the Serializable path. An unsupported type therefore throws when the arguments
                // are read, not when the directions object is created.
                if (Parcelable::class.java.isAssignableFrom(WidgetModel::class.java)) {
                    result.putParcelable("widget_model", this.widgetModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(WidgetModel::class.java)) {
                    result.putSerializable("widget_model", this.widgetModel as Serializable)
                } else {
                    throw UnsupportedOperationException(WidgetModel::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionMainFragmentToOnboardingFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_main_fragment_to_onboarding_fragment)

        fun actionMainFragmentToChatFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_main_fragment_to_chat_fragment)

        fun actionMainFragmentToSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_main_fragment_to_settings_fragment)

        fun actionMainFragmentToStatusDialogFragment(widgetModel: WidgetModel): NavDirections =
            ActionMainFragmentToStatusDialogFragment(widgetModel)

        fun actionMainFragmentToQrFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_main_fragment_to_qr_fragment)

        fun actionGlobalSettingsFragment(): NavDirections = NavMainDirections.actionGlobalSettingsFragment()

        fun actionGlobalLoginFragment(): NavDirections = NavMainDirections.actionGlobalLoginFragment()

        fun actionGlobalChatFragment(): NavDirections = NavMainDirections.actionGlobalChatFragment()

        fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
            NavMainDirections.actionGlobalMapLayerFragment(layer)

        /**
         * The null default lets callers open the send image screen without supplying an image.
         */
        fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
            NavMainDirections.actionGlobalSendImageFragment(imageURI)
    }
}
