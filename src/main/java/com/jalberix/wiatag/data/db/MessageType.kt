package com.jalberix.wiatag.data.db

/**
 * `value` is what MessageEntity.type stores. Changing a number misreads messages already queued.
 */
enum class MessageType(val value: Int) {
    LOCATION_MESSAGE(0),
    CURRENT_LOCATION_MESSAGE(1),
    IMAGE_MESSAGE(2),
    QR_MESSAGE(3),
    SOS_MESSAGE(4),
    NFC_MESSAGE(5),
    TEXT_MESSAGE(6),
    SERVICE_MESSAGE(7)
}
