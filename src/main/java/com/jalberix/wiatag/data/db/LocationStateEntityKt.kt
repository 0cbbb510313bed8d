/*
 * Converts between stored location rows and Android Location objects. Reading fills null fields
 * with zero and a missing time with the current clock. Writing copies fields across and narrows
 * bearing to Short, so 359.7 becomes 359, and it leaves satellites null.
 */
package com.jalberix.wiatag.data.db

import android.location.Location

fun LocationStateEntity?.toLocation(): Location? {
    if (this == null) return null
    val location = Location("db")
    with(this) {
        location.latitude = latitude ?: 0.0
        location.longitude = longitude ?: 0.0
        location.altitude = altitude ?: 0.0
        location.speed = speed ?: 0.0f
        location.accuracy = horizontalAccuracy ?: 0.0f
        location.time = time ?: System.currentTimeMillis()
        location.bearing = bearing?.toFloat() ?: 0.0f
    }

    return location
}

fun LocationStateEntity?.toLocationOrDefaultLocation(): Location {
    if (this != null) {
        val location = this.toLocation()
        if (location != null) {
            return location
        }
    }
    // A null receiver yields a blank Location with provider db instead of null.
    return Location("db")
}

fun Location.toLocationStateEntity(type: Int): LocationStateEntity = with(this) {
    LocationStateEntity(
        type = type,
        time = time,
        latitude = latitude,
        longitude = longitude,
        altitude = altitude,
        speed = speed,
        horizontalAccuracy = accuracy,
        bearing = bearing.toInt().toShort()
    )
}

/**
 * Copies MessageEntity's same-named fields; satellites stays null here too.
 */
fun MessageEntity.toLocationStateEntity(type: Int): LocationStateEntity = with(this) {
    LocationStateEntity(
        type = type,
        time = time,
        latitude = latitude,
        longitude = longitude,
        altitude = altitude,
        speed = speed,
        horizontalAccuracy = horizontalAccuracy,
        bearing = bearing
    )
}
