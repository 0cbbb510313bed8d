/*
 * Beacon widget flags, true by default, plus bleid, the beacon id, null when unset.
 */
package com.jalberix.wiatag.data.models

data class BeaconWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var bleid: String? = null
)
