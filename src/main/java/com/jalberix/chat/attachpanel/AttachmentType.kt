/*
 * The seven kinds of attachment the panel can offer; the default converters give each one an icon
 * and a label.
 */
package com.jalberix.chat.attachpanel

enum class AttachmentType { CAMERA, IMAGE, FILE, QR, NFC, SOS, LOCATION }
