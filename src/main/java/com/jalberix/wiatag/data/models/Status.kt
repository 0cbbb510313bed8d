package com.jalberix.wiatag.data.models

import java.io.Serializable

/**
 * One set of statuses: the parameter name the chosen value is sent under, and the values.
 */
data class Status(
    var type: String? = null,
    var values: List<String>? = null
) : Serializable
