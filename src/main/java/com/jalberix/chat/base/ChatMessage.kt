package com.jalberix.chat.base

import com.jalberix.chat.attachpanel.Attachment

/**
 * A chat message as the list shows it. Equal by [id], so an updated copy replaces the shown one.
 */
class ChatMessage<T>(
    val id: T,
    val text: String,
    val time: Long,
    messageType: MessageType,
    messageState: MessageState,
    val attachment: Attachment?
) {
    val type = messageType
    val state = messageState

    override fun equals(other: Any?) = other is ChatMessage<*> && id == other.id

    override fun hashCode() = id?.hashCode() ?: 0

    /** The copied text: the message text, or the attachment's value when there is no text. */
    override fun toString() = text.ifEmpty { attachment?.value.orEmpty() }
}
