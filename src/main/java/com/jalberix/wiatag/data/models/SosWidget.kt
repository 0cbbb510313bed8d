/*
 * SOS widget flags, true by default, plus the emergency number, null when unset.
 */
package com.jalberix.wiatag.data.models

data class SosWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var emergencyNumber: String? = null
)
