package com.jalberix.wiatag.domain.model

/**
 * A unit's login on the tracking server; Preferences keeps it as JSON under KEY_CREDENTIALS.
 */
data class Credentials(
    var uid: String,
    var pass: String,
    var host: String,
    var port: Int
)
