/*
 * Takes locations in short bursts. Each tick of the collecting timer registers a fresh callback
 * for fixes every 500 ms and opens a 20 second window. When the window closes, updates are removed
 * and the filtered fix with the latest time is saved, or saved and sent, and the buffer is
 * cleared. With withTimer set, a separate timer uploads stored messages every send interval. A
 * non-null heartbeat interval enables still-mode detection, which stops the timers, the updates
 * and the wake lock; leaving still mode restarts them with the arguments that start received.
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
import java.util.Timer
import java.util.TimerTask

class CustomFlashesTracker(application: Application, preferences: Preferences) :
    BaseTracker(application, preferences) {

    /**
     * A plain list shared by the location callback and the countdown timer's thread, so every
     * access to it is synchronized on the list itself.
     */
    private val messagesList = mutableListOf<MessageEntity>()
    private val recognitionTracker = RecognitionTracker(application.applicationContext)

    private var collectingTimer: Timer? = null
    private var sendingTimer: Timer? = null
    /**
     * A one-shot timer that ends the current 20 second collection window.
     */
    private var collectingCountdownTimer: Timer? = null

    private var source: String? = null

    fun start(
        collectingIntervalSeconds: Long,
        sendInterval: Long,
        withTimer: Boolean,
        heartbeatIntervalSeconds: Long?,
        locationSource: String
    ) {
        this.source = locationSource
        locationsFilter.reset()
        (application as MainApplication).setDozeAndCheckerAlarms()

        // A non-null heartbeat interval alone enables still-mode handling; its value is not used
        // here.
        heartbeatIntervalSeconds?.let {
            recognitionTracker.start(object : RecognitionTracker.ActivityListener {
                override fun onStartStillMode() {
                    pauseTracking()
                    (application as MainApplication).startHeartBeatMode()
                }

                override fun onStopStillMode() {
                    resumeTracking(withTimer, collectingIntervalSeconds, sendInterval)
                    (application as MainApplication).cancelHeartBeatMode()
                }

            })
        }

        // The collecting timer's first tick is immediate, so the first window opens as soon as
        // start is called.
        startCollectingTimer(collectingIntervalSeconds, withTimer)

        // withTimer decides whether a sending timer runs, and also whether each window only saves
        // (true) or saves and sends (false).
        if (withTimer) {
            startSendingTimer(sendInterval)
        }
    }

    private fun resumeTracking(collectingTimerEnabled: Boolean, requestInterval: Long, sendInterval: Long) {
        startCollectingTimer(requestInterval, collectingTimerEnabled)
        acquireWakeLock()
        if (collectingTimerEnabled) {
            startSendingTimer(sendInterval)
        }
    }

    private fun pauseTracking() {
        removeLocationUpdates()
        stopCollectingCountdownTimer()
        stopCollectingTimer()
        stopSendingTimer()
        releaseWakeLock()
    }

    private fun startCollectingTimer(requestInterval: Long, collectingTimerEnabled: Boolean) {
        collectingTimer = Timer()
        // Example: an interval of 300 s opens windows at 0, 300 and 600 s, each ending 20 s later.
        // Timer.schedule needs a positive period, so the interval must be at least one second.
        collectingTimer?.schedule(object : TimerTask() {
            override fun run() {
                // The wake lock is acquired at the start of every window.
                acquireWakeLock()
                // A new callback and a new request are built for each window before updates are
                // registered.
                initLocationCallback()
                initLocationRequest(500)

                startLocationUpdates()
                startCollectingCountdownTimer(collectingTimerEnabled)
            }
        }, 0, requestInterval * 1000)
    }

    private fun startCollectingCountdownTimer(collectingTimerEnabled: Boolean) {
        collectingCountdownTimer = Timer()
        collectingCountdownTimer?.schedule(object : TimerTask() {
            override fun run() {
                // Clears the countdown field; cancelling from inside its own task lets this run
                // finish and then ends the timer thread.
                stopCollectingCountdownTimer()
                // Updates are removed first, which ends the window before its fixes are evaluated.
                removeLocationUpdates()
                if (collectingTimerEnabled) {
                    saveBestLocation()
                } else {
                    saveAndSendBestLocation()
                }
            }
        }, 20000L)
    }

    private fun saveBestLocation(): Unit = synchronized(messagesList) {
        if (messagesList.isNotEmpty()) {
            // The best fix is the one with the largest time, which is the newest; for times 100,
            // 105 and 103 it picks 105. The !! requires every buffered message to carry a time.
            val bestLocationMessage = messagesList.maxByOrNull {
                it.time!!
            }
            serviceModel.saveLocations(mutableListOf(bestLocationMessage!!))
            // Clearing inside the lock empties the buffer for the next window.
            messagesList.clear()
        } else {
            wiaTagLogger.log("could not determine location")
        }
    }

    /**
     * Picks the fix the same way as saveBestLocation but also sends it at once; it is used when no
     * sending timer runs.
     */
    private fun saveAndSendBestLocation(): Unit = synchronized(messagesList) {
        if (messagesList.isNotEmpty()) {
            val bestLocationMessage = messagesList.maxByOrNull {
                it.time!!
            }
            serviceModel.saveAndSendLocations(mutableListOf(bestLocationMessage!!))
            messagesList.clear()
        } else {
            wiaTagLogger.log("could not determine location")
        }
    }

    private fun stopCollectingCountdownTimer() {
        collectingCountdownTimer?.cancel()
        collectingCountdownTimer = null
    }

    override fun stop() {
        super.stop()
        stopCollectingCountdownTimer()
        stopCollectingTimer()
        stopSendingTimer()
        recognitionTracker.stop()
    }

    private fun startSendingTimer(sendInterval: Long) {
        sendingTimer = Timer()
        sendingTimer?.schedule(object : TimerTask() {
            override fun run() {
                serviceModel.sendLocations()
            }
        }, 0, sendInterval * 1000)
    }

    private fun stopSendingTimer() {
        sendingTimer?.cancel()
        sendingTimer = null
    }

    private fun stopCollectingTimer() {
        collectingTimer?.cancel()
        collectingTimer = null
    }

    /**
     * Fill in the location request parameters
     */

    private fun initLocationRequest(requestInterval: Long) {
        locationRequest = LocationRequest.create().apply {
            // All three timings take the given value in milliseconds; with 500, a fix is requested
            // twice a second during a window.
            interval = requestInterval
            maxWaitTime = requestInterval
            fastestInterval = requestInterval
            // Only "location_balanced_power" selects balanced power; null or any other value means
            // high accuracy.
            priority = if (source == "location_balanced_power") {
                LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            } else {
                LocationRequest.PRIORITY_HIGH_ACCURACY
            }
        }
    }

    /**
     * Fill in the callback location parameters
     */
    private fun initLocationCallback() {
        // Each window gets a new callback object, so the hash in the log marks which window a fix
        // came from.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                val hash = this.hashCode()
                for (location in locationResult.locations) {
                    val message = createLocationMessageEntity(location)
                    if (locationsFilter.isNextLocationMatchesFilter(location)) {
                        // The filter is checked for each fix; only passing fixes are buffered and
                        // stored as latestObtainedLocation.
                        synchronized(messagesList) { messagesList.add(message) }

                        // Save to preferences
                        preferences.latestObtainedLocation = location

                        wiaTagLogger.log("Flash[$hash] location passed filter  = $message")
                    }
                }
            }
        }
    }
}
