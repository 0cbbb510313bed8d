/*
 * Gives each attachment type its built-in drawable. The when covers all seven types, so it never
 * returns null, although the interface allows null.
 */
package com.jalberix.chat.attachpanel

import com.jalberix.chat.R

class DefaultIconConverter : BaseIconConverter {
    override fun convert(type: AttachmentType): Int? = when (type) {
        AttachmentType.CAMERA -> R.drawable.ic_camera
        AttachmentType.IMAGE -> R.drawable.ic_gallery
        AttachmentType.FILE -> R.drawable.ic_file
        AttachmentType.QR -> R.drawable.ic_qr
        AttachmentType.NFC -> R.drawable.ic_chat_nfc
        AttachmentType.SOS -> R.drawable.ic_chat_sos
        AttachmentType.LOCATION -> R.drawable.ic_chat_location
    }
}
