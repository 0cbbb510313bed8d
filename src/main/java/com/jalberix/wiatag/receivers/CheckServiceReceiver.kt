/*
 * Handles the check-service alarm as a self-rescheduling watchdog: it stops when preferences say
 * the service should not run, and otherwise books the next check and restarts
 * LocationTrackingService if it is not running.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.isServiceRunning
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class CheckServiceReceiver : Hilt_CheckServiceReceiver() {

    @Inject lateinit var alarmsHelper: AlarmsHelper
    @Inject @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences
    @Inject lateinit var wiaTagLogger: WiaTagLogger


    override fun onReceive(context: Context, intent: Intent) {
        // Hilt injects the fields in the generated base class's onReceive, so this call must come
        // before they are used.
        super.onReceive(context, intent)
        if (intent.action == ACTION_CHECK_SERVICE) {
            if (!preferences.isServiceShouldBeRunning()) {
                alarmsHelper.cancelCheckServiceAlarm()
                return
            }
            // schedule the next check
            alarmsHelper.setCheckServiceAlarm()

            // Because the next check is booked first, a start that does not succeed here is
            // checked again on the following alarm.
            if (!isServiceRunning(context, LocationTrackingService::class.java)) {
                wiaTagLogger.log("restarting service after it being killed")
                LocationTrackingService.start(context, LocationTrackingService.START_AFTER_KILL)
            }
        }
    }

    companion object {
        const val ACTION_CHECK_SERVICE = "action_check_service"
    }
}
