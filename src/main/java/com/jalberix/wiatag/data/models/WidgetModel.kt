package com.jalberix.wiatag.data.models

/**
 * A widget's place on the main screen as Preferences keeps it per unit: its type, whether it is
 * shown, its position and whether it is shown large.
 */
data class WidgetModel(
    var widgetType: WidgetType,
    var isVisible: Boolean,
    var position: Int,
    var isExtended: Boolean = false
) {
    constructor(type: Int, isVisible: Boolean, position: Int, isExtended: Boolean) :
        this(WidgetType.fromInt(type), isVisible, position, isExtended)

    companion object {
        enum class WidgetType(val type: Int) {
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
                fun fromInt(type: Int) = values().first { it.type == type }
            }
        }
    }
}
