package com.jalberix.chat.attachpanel

/** Drawable resource shown for an attachment type, or null for none. */
interface BaseIconConverter {
    fun convert(type: AttachmentType): Int?
}
