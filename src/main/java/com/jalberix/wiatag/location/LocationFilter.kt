/*
 * Decides whether a new location fix should be sent, by comparing it with the last sent fix kept
 * in preferences.previousSendLocation. reset() clears that stored fix and loads the thresholds
 * from the operation-mode config, so it must run before filtering; until then every criterion
 * stays disabled. isNextLocationMatchesFilter() then accepts a fix when any single enabled
 * criterion passes, stores accepted fixes as the new reference, and logs why each enabled
 * criterion failed when a fix is rejected.
 */
package com.jalberix.wiatag.location

import android.content.Context
import android.location.Location

import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.utils.courseDiff
import com.jalberix.wiatag.utils.WiaTagLogger

import kotlin.math.abs

class LocationFilter(
    val preferences: Preferences,
    val context: Context,
    val wiaTagLogger: WiaTagLogger
) {

    private var minTimeIntervalEnabled = false
    private var minDistanceEnabled = false
    private var minCourseChangeEnabled = false
    private var minSpeedChangeEnabled = false
    private var maxAccuracyEnabled = false

    private var minTimeInterval: Long = 0
    private var minDistance: Float = 0f
    private var minCourseChange: Float = 0f
    private var minSpeedChange: Float = 0f
    private var maxAccuracy: Float = 0f

    /**
     * Clearing the stored fix makes the next call to isNextLocationMatchesFilter accept its
     * location unconditionally.
     */
    fun reset() {
        preferences.previousSendLocation = null
        val operationMode = preferences.getConfig().operationMode
        // Only the custom operation mode (2) carries its own filtration settings
        if (operationMode?.mode != 2) {
            minTimeIntervalEnabled = false
            minDistanceEnabled = false
            minCourseChangeEnabled = false
            minSpeedChangeEnabled = false
            // Outside custom mode the only active rule is accuracy: a fix is accepted when its
            // accuracy is 50 m or better.
            maxAccuracy = 50f
            maxAccuracyEnabled = true
            return
        }
        // In custom mode, a missing custom or filtration section throws a NullPointerException
        // here.
        val filterConfig = operationMode.custom?.filtration!!
        // Seconds become milliseconds to match Location.time, e.g. 30 becomes 30000.
        minTimeInterval = filterConfig.minTime * 1000
        minTimeIntervalEnabled = filterConfig.minTimeEnable
        minDistance = filterConfig.minDistance.toFloat()
        minDistanceEnabled = filterConfig.minDistanceEnable
        minCourseChange = filterConfig.changeInCourse.toFloat()
        minCourseChangeEnabled = filterConfig.changeInCourseEnable
        // km/h -> m/s
        minSpeedChange = filterConfig.changeInSpeed.toFloat() * 1000 / 60 / 60
        // For example, 36 km/h in the config becomes 10 m/s, the unit of Location.speed.
        minSpeedChangeEnabled = filterConfig.changeInSpeedEnable
        maxAccuracy = filterConfig.maxAccuracy.toFloat()
        maxAccuracyEnabled = filterConfig.maxAccuracyEnable
    }

    fun isNextLocationMatchesFilter(currentLocation: Location): Boolean {
        // The first fix after reset is stored as the reference and accepted.
        val previousSendLocation = preferences.previousSendLocation
            ?: return run {
                preferences.previousSendLocation = currentLocation
                true
            }
        // With every criterion disabled, all fixes pass.
        if (!maxAccuracyEnabled && !minTimeIntervalEnabled && !minDistanceEnabled && !minSpeedChangeEnabled && !minCourseChangeEnabled) {
            return true
        }
        // Criteria are combined with OR: with maxAccuracy 50, a fix of 12 m accuracy is accepted
        // even if it is too soon or too close.
        val isAccuracyMatchesFilter = maxAccuracyEnabled && currentLocation.accuracy <= maxAccuracy
        val isTimeMatchesFilter =
            minTimeIntervalEnabled && (currentLocation.time - previousSendLocation.time) >= minTimeInterval
        val isDistanceMatchesFilter =
            minDistanceEnabled && currentLocation.distanceTo(previousSendLocation) >= minDistance
        val isSpeedMatchesFilter =
            minSpeedChangeEnabled && abs(currentLocation.speed - previousSendLocation.speed) >= minSpeedChange
        // Bearing is only compared when both fixes move faster than 2 m/s; otherwise this
        // criterion cannot pass.
        val isCourseMatchesFilter =
            minCourseChangeEnabled && currentLocation.speed > 2 && previousSendLocation.speed > 2 && (courseDiff(
                currentLocation.bearing.toInt(), previousSendLocation.bearing.toInt()
            ) >= minCourseChange)

        // Only accepted fixes become the new reference, so rejected fixes never shift the baseline
        // for time, distance, speed or course.
        if (isAccuracyMatchesFilter || isTimeMatchesFilter || isDistanceMatchesFilter || isSpeedMatchesFilter || isCourseMatchesFilter) {
            preferences.previousSendLocation = currentLocation
            return true
        }
        // Reached only when every enabled criterion failed; each failing enabled criterion adds
        // its value and threshold to the log.
        var log = ""
        if (maxAccuracyEnabled && currentLocation.accuracy > maxAccuracy) {
            log += "currentAccuracy=" + currentLocation.accuracy + "m (" + maxAccuracy + "m)"
        }
        if (minTimeIntervalEnabled && (currentLocation.time - previousSendLocation.time) < minTimeInterval) {
            log =
                log + "timeChange=" + (currentLocation.time - previousSendLocation.time) + "ms (" + minTimeInterval + "ms) " +
                        "currentTime=" + currentLocation.time + "ms previousTime=" + previousSendLocation.time + "ms"
        }
        if (minDistanceEnabled && currentLocation.distanceTo(previousSendLocation) < minDistance) {
            log += "distanceChange=" + currentLocation.distanceTo(previousSendLocation) + "m (" + minDistance + "m)"
        }
        if (minSpeedChangeEnabled && abs(currentLocation.speed - previousSendLocation.speed) < minSpeedChange) {
            log =
                log + "speedChange=" + abs(currentLocation.speed - previousSendLocation.speed) + "m/s (" + minSpeedChange + "m/s) " +
                        "currentSpeed = " + currentLocation.speed + "m/s previousSpeed = " + previousSendLocation.speed + "m/s"
        }
        // Recomputed without the enabled flag so that the check below can report a failed course
        // rule on its own.
        val isCourseMatchesFilterCurrent = currentLocation.speed > 2 && previousSendLocation.speed > 2 && (courseDiff(
            currentLocation.bearing.toInt(),
            previousSendLocation.bearing.toInt()
        ) >= minCourseChange)
        if (minCourseChangeEnabled && !isCourseMatchesFilterCurrent) {
            log += "courseChange=" + courseDiff(
                currentLocation.bearing.toInt(),
                previousSendLocation.bearing.toInt()
            ) +
                    "(" + minCourseChange + ") " +
                    "currentSpeed = " + currentLocation.speed + "m/s previousSpeed = " + previousSendLocation.speed + "m/s " +
                    "currentBearing=" + currentLocation.bearing + "degrees previousBearing=" + previousSendLocation.bearing + "degrees"
        }

        wiaTagLogger.log("location filtered by: $log")
        return false
    }
}
