package com.jalberix.chat.attachpanel

/** String resource naming an attachment type, or null for none. */
interface BaseLabelConverter {
    fun convert(type: AttachmentType): Int?
}
