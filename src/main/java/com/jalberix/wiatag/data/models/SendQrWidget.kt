/*
 * QR widget flags, true by default, plus autosend, null when unset.
 */
package com.jalberix.wiatag.data.models

data class SendQrWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var autosend: Boolean? = null
)
