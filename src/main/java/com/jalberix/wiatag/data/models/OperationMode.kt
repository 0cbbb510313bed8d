/*
 * Int mode plus nullable switch flag; custom defaults to a fresh CustomMode.
 */
package com.jalberix.wiatag.data.models

import androidx.annotation.Keep

@Keep
data class OperationMode(
    var mode: Int = 0,
    var canSwitchMode: Boolean? = true,
    var custom: CustomMode? = CustomMode()
)
