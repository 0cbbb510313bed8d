package com.jalberix.wiatag.presentation.screens.main

import android.content.Context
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
    constructor(type: Int, position: Int, isExtended: Boolean) :
        this(WidgetType.fromInt(type), true, position, isExtended)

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
    @Transient
    var images: List<MediaStoreImage>? = null
    var chatUnreadMessages: Int? = null
    var selectedStatusName: String? = null
    var selectedStatusId: Int? = null
    var lastSendStatusName: String? = null
    var lastSendStatusTime: Long? = null

    val iconResource: Int
        get() = when (widgetType) {
            WidgetType.SEND_POSITION -> R.drawable.ic_widget_send_position
            WidgetType.SEND_IMAGE -> R.drawable.ic_widget_send_img
            WidgetType.SEND_PHOTO -> R.drawable.ic_widget_send_photo
            WidgetType.NFC -> R.drawable.ic_widget_nfc
            WidgetType.SEND_SOS -> R.drawable.ic_widget_sos
            WidgetType.CHAT -> R.drawable.ic_widget_chat
            WidgetType.BEACON -> R.drawable.ic_widget_beacon
            WidgetType.STATUS -> R.drawable.ic_widget_status
            WidgetType.SEND_QR -> R.drawable.ic_widget_send_qr
            WidgetType.UNDEFINED -> R.drawable.ic_widget_service
        }

    fun getTitle(context: Context): String = context.getString(
        when (widgetType) {
            WidgetType.SEND_POSITION -> R.string.send_location
            WidgetType.SEND_IMAGE -> R.string.send_img
            WidgetType.SEND_PHOTO -> R.string.send_photo
            WidgetType.NFC -> R.string.send_nfc
            WidgetType.SEND_SOS -> R.string.send_sos
            WidgetType.CHAT -> R.string.chat
            WidgetType.BEACON -> R.string.beacon
            WidgetType.STATUS -> R.string.status
            WidgetType.SEND_QR -> R.string.send_qr
            WidgetType.UNDEFINED -> R.string.app_name
        }
    )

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
                fun fromInt(type: Int) = values().firstOrNull { it.type == type } ?: UNDEFINED
            }
        }
    }
}
