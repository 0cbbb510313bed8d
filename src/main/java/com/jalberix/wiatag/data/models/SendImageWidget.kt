/*
 * Image widget flags, true by default, plus imageQuality, null when unset.
 */
package com.jalberix.wiatag.data.models

data class SendImageWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var imageQuality: Int? = null
)
