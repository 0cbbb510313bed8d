package com.jalberix.wiatag.data.db

/**
 * `value` is what ChatMessageEntity.state stores; ChatDao's queries use 0 and 3.
 */
enum class ChatMessageState(val value: Int) {
    NORMAL(0),
    SENDING(1),
    FAILED(2),
    UNREAD(3)
}
