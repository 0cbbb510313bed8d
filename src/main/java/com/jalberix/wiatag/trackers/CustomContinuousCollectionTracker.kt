/*
 * Collects a continuous stream of location fixes and stores one message per request interval.
 * Fixes arrive every second through one shared callback, pass the locations filter and are queued.
 * A collecting timer drains the queue on each tick and keeps only the newest entry, which it
 * either saves and sends or only saves; in the second case a separate sending timer uploads stored
 * messages. When a heartbeat interval is given and activity recognition is allowed, still mode
 * pauses the timers, the updates and the wake lock, and leaving still mode resumes them with the
 * same intervals.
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
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentLinkedQueue

class CustomContinuousCollectionTracker(application: Application, preferences: Preferences) :
    BaseTracker(application, preferences) {

    private val recognitionTracker = RecognitionTracker(application.applicationContext)
    /**
     * The location callback adds to this queue and the collecting timer's thread polls it, so
     * neither side needs a lock.
     */
    private val messagesList = ConcurrentLinkedQueue<MessageEntity>()
    private var collectingTimer: Timer? = null
    private var sendingTimer: Timer? = null
    /**
     * Only the value "location_balanced_power" selects balanced-power priority in
     * initLocationRequest; null or any other value gives high accuracy.
     */
    private var source: String? = null

    fun start(
        requestIntervalSeconds: Long,
        sendIntervalSeconds: Long,
        heartbeatIntervalSeconds: Long?,
        locationSource: String
    ) {
        this.source = locationSource
        (application as MainApplication).setDozeAndCheckerAlarms()
        // Still-mode switching is set up only when a heartbeat interval is passed, and its value
        // is not used here; without the activity-recognition permission the tracker only logs and
        // keeps collecting without still-mode switching.
        heartbeatIntervalSeconds?.let {
            if (isActivityRecognitionGranted(application.applicationContext).not()) {
                wiaTagLogger.log("Permission ACTIVITY_RECOGNITION is missing")
            } else {
                recognitionTracker.start(object : RecognitionTracker.ActivityListener {
                    override fun onStartStillMode() {
                        pauseTracking()
                        (application as MainApplication).startHeartBeatMode()
                    }

                    override fun onStopStillMode() {
                        // Resuming reuses the callback and request built by startTracking, so the
                        // filter is not reset and neither is rebuilt.
                        resumeTracking(requestIntervalSeconds, sendIntervalSeconds)
                        (application as MainApplication).cancelHeartBeatMode()
                    }

                })
            }

        }

        startTracking(requestIntervalSeconds, sendIntervalSeconds)
    }

    private fun resumeTracking(requestInterval: Long, sendInterval: Long) {
        acquireWakeLock()
        startLocationUpdates()
        startTimers(requestInterval, sendInterval)
    }

    private fun pauseTracking() {
        stopTimers()
        removeLocationUpdates()
        releaseWakeLock()
    }

    private fun startTracking(requestInterval: Long, sendingInterval: Long) {
        acquireWakeLock()
        locationsFilter.reset()
        // The callback and the request are set before startLocationUpdates is called.
        initLocationCallback()
        initLocationRequest()
        startLocationUpdates()

        startTimers(requestInterval, sendingInterval)
    }

    private fun startTimers(requestInterval: Long, sendingInterval: Long) {
        // Cancelling first means a resume never leaves an earlier pair of timers running beside
        // the new ones.
        stopTimers()
        collectingTimer = Timer()
        // The period is the interval in milliseconds, and Timer.schedule rejects a period of zero
        // or less, so the request interval must be at least one second.
        collectingTimer?.schedule(object : TimerTask() {
            override fun run() {
                // The first tick runs at once (delay 0), possibly before any fix has arrived, in
                // which case it only logs.
                if (messagesList.isNotEmpty()) {
                    // Only the most recent collected message is kept
                    var messageToSave: MessageEntity? = null
                    // The queue is FIFO, so the last entry polled is the newest fix: if fixes A, B
                    // and C are queued during a 10 s interval, only C is stored.
                    while (messagesList.isNotEmpty()) {
                        messageToSave = messagesList.poll()
                    }
                    messageToSave?.also { message ->
                        val messages = mutableListOf(message)
                        // With send 30 s and request 60 s, each stored fix is sent at once and no
                        // sending timer exists; with send 60 s and request 10 s, fixes are only
                        // saved here and the sending timer uploads them.
                        if (sendingInterval <= requestInterval) {
                            serviceModel.saveAndSendLocations(messages)
                        } else {
                            serviceModel.saveLocations(messages)
                        }
                    }
                } else {
                    wiaTagLogger.log("messages list is empty")
                }


            }
        }, 0, requestInterval * 1000)
        if (sendingInterval > requestInterval) {
            sendingTimer = Timer()
            sendingTimer?.schedule(object : TimerTask() {
                override fun run() {
                    serviceModel.sendLocations()
                }
            }, 0, sendingInterval * 1000)
        }
    }

    override fun stop() {
        super.stop()
        stopTimers()
        recognitionTracker.stop()
        // Clearing drops fixes queued after the last tick, so a later start does not store them.
        messagesList.clear()
    }

    private fun stopTimers() {
        sendingTimer?.cancel()
        sendingTimer = null
        collectingTimer?.cancel()
        collectingTimer = null
    }

    /**
     * Fill in the location request parameters
     */

    private fun initLocationRequest() {
        // Fixes are requested every second whatever the request interval is; the collecting timer,
        // not this request, sets how often a message is stored.
        locationRequest = LocationRequest.create().apply {
            interval = 1000
            maxWaitTime = 1000
            fastestInterval = 1000
            priority = if (source == "location_balanced_power") {
                LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            } else {
                LocationRequest.PRIORITY_HIGH_ACCURACY
            }
        }
    }

    /**
     * Filling in the callback parameters of the location
     */
    private fun initLocationCallback() {
        locationCallback = persistentLocationCallback
    }

    /**
     * Built once and kept, so every start and every resume registers this same callback object.
     */
    private val persistentLocationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // The identity hash of this callback, logged to show which callback instance produced
            // the line.
            val hash = this.hashCode()
            for (location in locationResult.locations) {
                val message = createLocationMessageEntity(location)
                if (locationsFilter.isNextLocationMatchesFilter(location)) {
                    // Only fixes that pass the filter are queued, and each one overwrites
                    // latestObtainedLocation.
                    messagesList.add(message)

                    // Save to preferences
                    preferences.latestObtainedLocation = location

                    wiaTagLogger.log("Custom[$hash] location passed filter = $message")
                }
            }
        }
    }
}
