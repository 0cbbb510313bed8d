/*
 * Hilt fills preferences and scheduleManager in super.onReceive, so that call must come before the
 * fields are used.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.ScheduleManager
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.services.LocationTrackingService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * After a reboot: re-arms the work schedule and restarts tracking that was running before.
 */
@AndroidEntryPoint
class BootReceiver : Hilt_BootReceiver() {

    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    @Inject
    lateinit var scheduleManager: ScheduleManager

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Broadcasts with any other action return without doing anything.
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        // Alarms are set again on every boot, whether or not tracking was running.
        scheduleManager.setScheduleAlarms()
        if (preferences.isServiceShouldBeRunning()) {
            // Tracking is started only when the stored flag says the service should run.
            LocationTrackingService.start(context, LocationTrackingService.START_AFTER_REBOOT)
        }
    }
}
