/*
 * Three nullable Boolean flags, each defaulting to true rather than null.
 */
package com.jalberix.wiatag.data.models

import androidx.annotation.Keep

@Keep
data class NfcWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true
)
