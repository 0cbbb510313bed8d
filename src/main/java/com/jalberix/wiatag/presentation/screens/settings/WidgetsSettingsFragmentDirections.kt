/*
 * Builds the NavDirections that leave the widgets settings screen: one action that carries a
 * WidgetModel to the widget setting screen, and global actions that only pass through to
 * NavMainDirections. The class has a private constructor, so callers use the companion's factory
 * functions and never create an instance.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import java.io.Serializable

class WidgetsSettingsFragmentDirections private constructor() {
  private data class ActionWidgetsSettingsFragmentToWidgetSettingFragment(
    val widgetModel: WidgetModel
  ) : NavDirections {
    override val actionId: Int = R.id.action_widgets_settings_fragment_to_widget_setting_fragment

    /**
     * A new Bundle is built on each read, with the model stored under "widget_model". Parcelable
     * is checked first, so a class that implements both Parcelable and Serializable is stored as
     * Parcelable; a class that implements neither makes this getter throw.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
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
    public fun actionWidgetsSettingsFragmentToWidgetSettingFragment(widgetModel: WidgetModel):
        NavDirections = ActionWidgetsSettingsFragmentToWidgetSettingFragment(widgetModel)

    public fun actionGlobalSettingsFragment(): NavDirections =
        NavMainDirections.actionGlobalSettingsFragment()

    public fun actionGlobalLoginFragment(): NavDirections =
        NavMainDirections.actionGlobalLoginFragment()

    public fun actionGlobalChatFragment(): NavDirections =
        NavMainDirections.actionGlobalChatFragment()

    public fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        NavMainDirections.actionGlobalMapLayerFragment(layer)

    /**
     * With no argument, the URI passed on is null.
     */
    public fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
        NavMainDirections.actionGlobalSendImageFragment(imageURI)
  }
}
