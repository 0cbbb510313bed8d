package com.jalberix.wiatag.data.models

/**
 * A unit of the account; id is -1 until the unit is created on the server.
 */
data class UnitModel(
    var id: Long = -1,
    var uid: String = "",
    var psw: String = "",
    var name: String = "",
    var phone: String? = null
)
