/*
 * Mutable from/to pair of ints, defaulting to 0 and 86399.
 */
package com.jalberix.wiatag.data.models

import androidx.annotation.Keep

@Keep
data class Interval(
    var from: Int = 0,
    var to: Int = 86399)
