/*
 * Checks on each alarm whether the device has moved since the last stored location, and restarts
 * tracking if it has. It reads the stored location, asks CurrentLocationGetter for a fresh fix
 * through a callback, and measures the distance between the two. If the move exceeds the
 * threshold, it ends heartbeat mode and starts LocationTrackingService. The alarm is re-armed
 * straight after the request, so this can happen before the callback runs.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.data.db.toLocationOrDefaultLocation
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.services.CurrentLocationGetter
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class HeartBeatCheckerReceiver : Hilt_HeartBeatCheckerReceiver() {

    @Inject
    lateinit var currentLocationGetter: CurrentLocationGetter

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var alarmsHelper: AlarmsHelper

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)

        val latestObtainedLocation = preferences.getLatestObtainedLocation()

        val latestLocation = latestObtainedLocation.toLocationOrDefaultLocation()

        // A null fix gives a distance of 0, so a failed lookup never restarts tracking.
        currentLocationGetter.getCurrentLocation({ newLocation ->
            val checkerLocationDistance = if (newLocation != null) {
                newLocation.distanceTo(latestLocation)
            } else 0.0F

            wiaTagLogger.log("Heartbeat Checker: newLocation = $newLocation")
            wiaTagLogger.log("Heartbeat Checker: distance between current and latest location = $checkerLocationDistance")

            // The comparison is strict: a move of 300.0 m does not restart tracking, but 300.5 m
            // does.
            if (checkerLocationDistance > CHECKER_DISTANCE_METERS) {
                wiaTagLogger.log("Heartbeat Checker: distance is more than 300, so restart tracking")
                MainApplication.mainApplication.cancelHeartBeatMode()
                LocationTrackingService.start(context, LocationTrackingService.START_AFTER_KILL)
            }
        }, true)

        // The alarm is re-armed on every broadcast, whatever the callback later finds.
        alarmsHelper.setHeartBeatCheckerAlarm()
    }

    companion object {
        const val CHECKER_DISTANCE_METERS = 300.0F
        const val CHECKER_INTERVAL_SEC = 600

        const val ACTION_CHECK_HEARTBEAT = "ACTION_CHECK_HEARTBEAT"
    }
}
