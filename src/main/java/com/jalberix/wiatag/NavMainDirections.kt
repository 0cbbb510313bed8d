/*
 * Provides NavDirections factories for the app's global navigation actions. Actions without
 * arguments use ActionOnlyNavDirections. The map layer and send image actions use private data
 * classes that pack their arguments into a fresh Bundle each time arguments is read. The private
 * constructor leaves the companion object as the only entry point.
 */
package com.jalberix.wiatag

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import java.io.Serializable

class NavMainDirections private constructor() {
    /**
     * Being a data class gives equality by the layer value, so two directions with the same layer
     * compare equal.
     */
    private data class ActionGlobalMapLayerFragment(
        val layer: Int
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_map_layer_fragment

        override val arguments: Bundle
            get() {
            val result = Bundle()
            result.putInt("layer", this.layer)
            return result
        }
    }

    private data class ActionGlobalSendImageFragment(
        val imageURI: Uri? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_send_image_fragment

        override val arguments: Bundle
            get() {
            val result = Bundle()
            // android.net.Uri implements Parcelable, so the first branch is taken, and a null
            // imageURI is still written under the key.
            if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
                result.putParcelable("imageURI", this.imageURI as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
                result.putSerializable("imageURI", this.imageURI as Serializable?)
            }
            return result
        }
    }

    companion object {
        fun actionGlobalSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_settings_fragment)

        fun actionGlobalLoginFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_login_fragment)

        fun actionGlobalChatFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_chat_fragment)

        fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
            ActionGlobalMapLayerFragment(layer)

        fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
            ActionGlobalSendImageFragment(imageURI)
    }
}
