package com.jalberix.wiatag.data.models

/**
 * statusSets holds the status sets by name; activeStatusName is the status chosen, and with
 * statusTriggerOnce it is sent with one message only instead of with every message.
 */
data class StatusesWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var withLocation: Boolean? = null,
    var activeStatusName: String? = null,
    var statusSets: Map<String, Status>? = null,
    var statusTriggerOnce: Boolean? = null
)
