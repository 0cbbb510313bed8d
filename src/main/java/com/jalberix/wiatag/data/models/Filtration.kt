/*
 * Pairs each of five filter criteria with an on/off flag and a Long threshold; every flag defaults
 * to false, so no filter applies until enabled.
 */
package com.jalberix.wiatag.data.models

import androidx.annotation.Keep

@Keep
data class Filtration(
    var maxAccuracyEnable: Boolean = false,
    var maxAccuracy: Long = 30,
    var minDistanceEnable: Boolean = false,
    var minDistance: Long = 500,
    var changeInSpeedEnable: Boolean = false,
    var changeInSpeed: Long = 10,
    var changeInCourseEnable: Boolean = false,
    var changeInCourse: Long = 30,
    var minTimeEnable: Boolean = false,
    var minTime: Long = 30)
