package com.jalberix.wiatag.data.models

/**
 * What a token login returns: the session id, the hardware gateway address, the user id and the
 * API address to use from then on (empty when the server names none).
 */
data class Session(
    val sid: String,
    val hwIp: String,
    val userId: Long,
    val baseUrl: String
)
