/*
 * Runs continuous high-accuracy location tracking on top of BaseTracker and, when activity
 * recognition is permitted, pauses it while the device is still. start builds the location
 * callback and request, begins updates, arms the application's alarms and registers a still-mode
 * listener on RecognitionTracker. Entering still mode removes updates, releases the wake lock and
 * starts heartbeat mode, and leaving it reverses those steps. Each delivered batch is stamped with
 * any pending status, filtered, and handed to serviceModel.
 */
package com.jalberix.wiatag.trackers

import android.app.Application
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.RecognitionTracker
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.isActivityRecognitionGranted
import com.jalberix.wiatag.utils.WiaTagLogger

class StandardTracker(
    application: Application,
    preferences: Preferences,
    val logger: WiaTagLogger
) : BaseTracker(application, preferences) {
    private var recognitionTracker = RecognitionTracker(application.applicationContext)

    override fun start() {
        super.start()
        startTracking()
        (application as MainApplication).setDozeAndCheckerAlarms()
        // Without the permission no listener is registered, so updates keep running at the fixed
        // interval and heartbeat mode is never entered.
        if (isActivityRecognitionGranted((application as MainApplication).applicationContext)) {
            recognitionTracker.start(object : RecognitionTracker.ActivityListener {
                override fun onStartStillMode() {
                    pauseTracking()
                    (application as MainApplication).startHeartBeatMode()
                    logger.log("HEARTBEAT START")
                }

                override fun onStopStillMode() {
                    resumeTracking()
                    (application as MainApplication).cancelHeartBeatMode()
                    logger.log("HEARTBEAT STOP")
                }
            })
        } else {
            logger.log("Permission ACTIVITY_RECOGNITION is missing")
        }
    }

    /**
     * The callback and request fields are set only here; resumeTracking restarts updates with
     * these same objects without rebuilding them.
     */
    private fun startTracking() {
        initLocationCallback()
        initLocationRequest()
        startLocationUpdates()
    }

    override fun stop() {
        super.stop()
        recognitionTracker.stop()
        (application as MainApplication).also {
            it.cancelAlarms()
            // Heartbeat mode is cancelled here as well because stop may arrive while still mode
            // has paused tracking.
            it.cancelHeartBeatMode()
        }
    }

    private fun resumeTracking() {
        acquireWakeLock()
        startLocationUpdates()
    }

    private fun pauseTracking() {
        removeLocationUpdates()
        releaseWakeLock()
    }

    /**
     * Interval, fastest interval and max wait are all 8000 ms, so a location is asked for every 8
     * seconds and no batch is held longer than one interval.
     */
    private fun initLocationRequest() {
        locationRequest = LocationRequest.create().apply {
            interval = STANDARD_INTERVAL_MILLIS
            maxWaitTime = STANDARD_INTERVAL_MILLIS
            fastestInterval = STANDARD_INTERVAL_MILLIS
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    private fun initLocationCallback() {
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // Inside this object hashCode belongs to the callback itself, so log lines tell
                // callback instances apart.
                val tracker = hashCode()
                val result = mutableListOf<MessageEntity>()
                for (location in locationResult.locations) {
                    val message = createLocationMessageEntity(location)
                    // The pending status pair is applied to every location, including ones the
                    // filter then drops; first becomes status and second becomes statusId.
                    preferences.statusToSendConfig?.let {
                        message.status = it.first
                        message.statusId = it.second
                    }
                    if (locationsFilter.isNextLocationMatchesFilter(location)) {
                        result.add(message)
                        // Overwritten for each accepted location, so it ends as the last one in
                        // the batch that passed the filter.
                        preferences.latestObtainedLocation = location
                        wiaTagLogger.log("Standard[${tracker}] location passed filter  = $message")
                    }
                }
                (serviceModel.saveAndSendLocations(result))
            }
        }
    }

    companion object {
        const val STANDARD_INTERVAL_MILLIS = 8 * 1000L
        const val STANDARD_HEARTBEAT_INTERVAL_SECONDS = 10 * 60L
    }
}
