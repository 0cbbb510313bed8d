package com.jalberix.chat.attachpanel

/**
 * What a message carries besides its text: an image path, coordinates "lat; lon", a code or a label.
 */
class Attachment(val value: String, val type: AttachmentType)
