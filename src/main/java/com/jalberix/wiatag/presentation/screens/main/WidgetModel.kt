package com.jalberix.wiatag.presentation.screens.main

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
