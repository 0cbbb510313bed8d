/*
 * A row of location_state keyed by type, so each type holds one stored fix; every other field is
 * nullable and defaults to null.
 */
package com.jalberix.wiatag.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "location_state")
data class LocationStateEntity(
    @PrimaryKey
    val type: Int,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var altitude: Double? = null,
    var speed: Float? = null,
    var time: Long? = null,
    var horizontalAccuracy: Float? = null,
    var satellites: Int? = null,
    var bearing: Short? = null
)
