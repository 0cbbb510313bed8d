/*
 * Gives each attachment type its built-in label string. The when covers all seven types, so it
 * never returns null, although the interface allows null.
 */
package com.jalberix.chat.attachpanel

import com.jalberix.chat.R

class DefaultLabelConverter : BaseLabelConverter {
    override fun convert(type: AttachmentType): Int? = when (type) {
        AttachmentType.CAMERA -> R.string.attachment_camera
        AttachmentType.IMAGE -> R.string.attachment_image
        AttachmentType.FILE -> R.string.attachment_file
        AttachmentType.QR -> R.string.attachment_qr
        AttachmentType.NFC -> R.string.attachment_nfc
        AttachmentType.SOS -> R.string.attachment_sos
        AttachmentType.LOCATION -> R.string.attachment_location
    }
}
