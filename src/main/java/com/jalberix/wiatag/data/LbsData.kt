package com.jalberix.wiatag.data

/**
 * The serving cell: location area code, network and country codes, cell id.
 */
data class LbsData(
    var lac: Int? = null,
    var mnc: Int? = null,
    var mcc: Int? = null,
    var cid: Int? = null
)
