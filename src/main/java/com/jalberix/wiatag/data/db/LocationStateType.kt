/*
 * Named integer codes: OBTAINED maps to 0, SENT to 1.
 */
package com.jalberix.wiatag.data.db

enum class LocationStateType(val value: Int) {
    OBTAINED(0),
    SENT(1)
}
