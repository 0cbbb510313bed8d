/*
 * Chat widget flags, true by default, plus the outgoing image quality, null when unset.
 */
package com.jalberix.wiatag.data.models

data class ChatWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var outgoingImagesQuality: Int? = null
)
