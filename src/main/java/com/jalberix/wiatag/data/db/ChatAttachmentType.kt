/*
 * Maps chat attachment kinds to stored integer codes and back.
 */
package com.jalberix.wiatag.data.db

enum class ChatAttachmentType(val value: Int) {
    CAMERA(0),
    IMAGE(1),
    FILE(2),
    QR(3),
    NFC(4),
    SOS(5),
    LOCATION(6);

    companion object {
        /**
         * Throws for a code with no matching constant, such as 7.
         */
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
