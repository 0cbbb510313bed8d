/*
 * Converts the settings dialog's single required WidgetModel argument to and from the two
 * containers navigation uses: a Bundle and a SavedStateHandle. The two writers store the model
 * under the key "widget_model". The two readers look up that same key and rebuild the args, so the
 * key string must stay identical in all four methods. Whether the model is stored as Parcelable or
 * as Serializable is decided by a runtime check on the WidgetModel class. If WidgetModel is
 * neither, every method throws UnsupportedOperationException.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import java.io.Serializable

data class WidgetSettingsFragmentDialogArgs(
  val widgetModel: WidgetModel
) : NavArgs {
  /**
   * Produces a fresh Bundle holding only the widget model, ready to be passed as navigation
   * arguments.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a WidgetModel implementing both interfaces is always written
    // with putParcelable.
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

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // Uses the same type check and key as toBundle, so fromSavedStateHandle can read back what is
    // stored here.
    if (Parcelable::class.java.isAssignableFrom(WidgetModel::class.java)) {
      result.set("widget_model", this.widgetModel as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(WidgetModel::class.java)) {
      result.set("widget_model", this.widgetModel as Serializable)
    } else {
      throw UnsupportedOperationException(WidgetModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WidgetSettingsFragmentDialogArgs {
      // The bundle gets this class's loader before get() so the app's own WidgetModel class can be
      // resolved when the value is unparceled.
      bundle.classLoader = WidgetSettingsFragmentDialogArgs::class.java.classLoader
      val __widgetModel : WidgetModel?
      if (bundle.containsKey("widget_model")) {
        if (Parcelable::class.java.isAssignableFrom(WidgetModel::class.java) ||
            Serializable::class.java.isAssignableFrom(WidgetModel::class.java)) {
          __widgetModel = bundle.get("widget_model") as WidgetModel?
        } else {
          throw UnsupportedOperationException(WidgetModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // An absent key and a key stored with null are reported separately: absent gives the
        // "missing" message, null gives the "non-null" message, and both are
        // IllegalArgumentException.
        if (__widgetModel == null) {
          throw IllegalArgumentException("Argument \"widget_model\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"widget_model\" is missing and does not have an android:defaultValue")
      }
      return WidgetSettingsFragmentDialogArgs(__widgetModel)
    }

    /**
     * Mirrors fromBundle, with the same key, type check and two IllegalArgumentException cases,
     * but reads from a SavedStateHandle.
     */
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        WidgetSettingsFragmentDialogArgs {
      val __widgetModel : WidgetModel?
      if (savedStateHandle.contains("widget_model")) {
        if (Parcelable::class.java.isAssignableFrom(WidgetModel::class.java) ||
            Serializable::class.java.isAssignableFrom(WidgetModel::class.java)) {
          __widgetModel = savedStateHandle.get<WidgetModel?>("widget_model")
        } else {
          throw UnsupportedOperationException(WidgetModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__widgetModel == null) {
          throw IllegalArgumentException("Argument \"widget_model\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"widget_model\" is missing and does not have an android:defaultValue")
      }
      return WidgetSettingsFragmentDialogArgs(__widgetModel)
    }
  }
}
