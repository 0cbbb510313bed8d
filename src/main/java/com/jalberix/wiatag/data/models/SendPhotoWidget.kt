/*
 * Photo widget flags, true by default, plus photoQuality, null when unset.
 */
package com.jalberix.wiatag.data.models

data class SendPhotoWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var photoQuality: Int? = null
)
