/*
 * Built either from the four stored fields or from a stored type number; its other fields are set
 * after construction. getTitle and getIconResource map widgetType to a string and a drawable id,
 * and getIcon turns that id into a Drawable unless it is 0. Only the four constructor properties
 * take part in equals, hashCode, copy and toString.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.models.MediaStoreImage
import com.jalberix.wiatag.data.models.Status
import java.io.Serializable

/**
 * A widget as the screens show it: its stored place (type, shown, position, large) joined with
 * its settings from the config and its live state. Serializable, to travel as a navigation
 * argument; the gallery images stay behind.
 */
data class WidgetModel(
    var widgetType: WidgetType = WidgetType.UNDEFINED,
    var isVisible: Boolean = true,
    var position: Int = 0,
    var isExtended: Boolean = false
) : Serializable {
    /**
     * Always makes a visible widget. For example (8, 3, true) gives STATUS at position 3,
     * extended, and an unknown number such as 42 gives UNDEFINED.
     */
    constructor(type: Int, position: Int, isExtended: Boolean) :
        this(WidgetType.fromInt(type), true, position, isExtended)

    /**
     * Properties from here down survive Java serialization, except images, but a copy() starts
     * them at these defaults.
     */
    var canEdit: Boolean = true
    var isEnabled: Boolean = true
    var isInProgress: Boolean = false
    var imageQuality: Int? = null
    var photoQuality: Int? = null
    var outgoingImagesQuality: Int? = null
    var emergencyNumber: String? = null
    var autoSendQr: Boolean? = null
    var bleid: String? = null
    var beaconStatus: Int? = null
    var activeStatusName: String? = null
    var statusSets: Map<String, Status>? = null
    var statusTriggerOnce: Boolean? = null
    /**
     * Skipped by serialization, so a model received as a navigation argument has images null.
     */
    @Transient
    var images: List<MediaStoreImage>? = null
    var chatUnreadMessages: Int? = null
    var selectedStatusName: String? = null
    /**
     * The status sheet sets this together with selectedStatusName. It holds the chosen row's index
     * in the flattened list of every set's values.
     */
    var selectedStatusId: Int? = null
    var lastSendStatusName: String? = null
    var lastSendStatusTime: Long? = null

    /** The widget's name on the grid, map and settings screens; empty for a filler. */
    fun getTitle(context: Context): String = when (widgetType) {
        WidgetType.SEND_POSITION -> context.getString(R.string.send_location)
        WidgetType.SEND_IMAGE -> context.getString(R.string.send_img)
        WidgetType.SEND_PHOTO -> context.getString(R.string.send_photo)
        WidgetType.NFC -> context.getString(R.string.send_nfc)
        WidgetType.SEND_SOS -> context.getString(R.string.send_sos)
        WidgetType.CHAT -> context.getString(R.string.chat)
        WidgetType.BEACON -> context.getString(R.string.beacon)
        WidgetType.STATUS -> context.getString(R.string.status)
        WidgetType.SEND_QR -> context.getString(R.string.send_qr)
        WidgetType.UNDEFINED -> ""
    }

    /**
     * The getter would otherwise be named getIconResource on the JVM and clash with the function
     * below.
     */
    @get:JvmName("iconResourceProperty")
    val iconResource: Int get() = getIconResource()

    /** The widget's icon; 0 (none) for a filler. */
    @DrawableRes
    fun getIconResource(): Int = when (widgetType) {
        WidgetType.SEND_POSITION -> R.drawable.ic_widget_send_position
        WidgetType.SEND_IMAGE -> R.drawable.ic_widget_send_img
        WidgetType.SEND_PHOTO -> R.drawable.ic_widget_send_photo
        WidgetType.NFC -> R.drawable.ic_widget_nfc
        WidgetType.SEND_SOS -> R.drawable.ic_widget_sos
        WidgetType.CHAT -> R.drawable.ic_widget_chat
        WidgetType.BEACON -> R.drawable.ic_widget_beacon
        WidgetType.STATUS -> R.drawable.ic_widget_status
        WidgetType.SEND_QR -> R.drawable.ic_widget_send_qr
        WidgetType.UNDEFINED -> 0
    }

    /**
     * UNDEFINED gives 0, which takeIf turns into null, so no drawable lookup is made and null is
     * returned.
     */
    fun getIcon(context: Context): Drawable? =
        getIconResource().takeIf { it != 0 }?.let { ContextCompat.getDrawable(context, it) }

    companion object {
        /** type is the number data.models.WidgetModel stores for the same kind of widget. */
        enum class WidgetType(val type: Int) {
            UNDEFINED(0),
            SEND_POSITION(1),
            SEND_IMAGE(2),
            SEND_PHOTO(3),
            NFC(4),
            SEND_SOS(5),
            CHAT(6),
            BEACON(7),
            STATUS(8),
            SEND_QR(9);

            companion object {
                /**
                 * Scans the entries in order: 9 gives SEND_QR, and a number with no entry, such as
                 * -1, gives UNDEFINED.
                 */
                fun fromInt(type: Int) = values().firstOrNull { it.type == type } ?: UNDEFINED
            }
        }
    }
}
