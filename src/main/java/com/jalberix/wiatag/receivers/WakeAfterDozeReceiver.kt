/*
 * Handles the START_ALARM broadcast: if preferences say tracking should be running, it logs and
 * restarts LocationTrackingService with the START_AFTER_IDLE reason.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The alarm set when the device dozed: restarts tracking that should be running.
 */
@AndroidEntryPoint
class WakeAfterDozeReceiver : Hilt_WakeAfterDozeReceiver() {

    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Any other action is dropped, so the alarm's intent must carry exactly
        // ACTION_START_ALARM.
        if (intent.action != ACTION_START_ALARM) return
        if (preferences.isServiceShouldBeRunning()) {
            wiaTagLogger.log("restarting service after doze mode")
            LocationTrackingService.start(context, LocationTrackingService.START_AFTER_IDLE)
        }
    }

    companion object {
        /**
         * Whoever schedules the wake alarm must use this same action string, or onReceive ignores
         * the broadcast.
         */
        const val ACTION_START_ALARM = "START_ALARM"
    }
}
