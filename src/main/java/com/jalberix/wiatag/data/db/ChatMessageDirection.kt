package com.jalberix.wiatag.data.db

/**
 * `value` is what ChatMessageEntity.direction stores.
 */
enum class ChatMessageDirection(val value: Int) {
    OUTGOING(0),
    INCOMING(1)
}
