/*
 * The idle state is read from PowerManager at receive time, not from the intent, and each
 * transition is logged. Setting and cancelling the wake-up alarm is left to alarmsHelper; the
 * injected fields are ready only after super.onReceive.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import android.os.PowerManager
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Registered by AlarmsHelper for device-idle changes: when the device dozes while tracking should
 * run, a wake-up alarm (WakeAfterDozeReceiver) is set; leaving doze cancels it.
 */
@AndroidEntryPoint
class DozeModeReceiver : Hilt_DozeModeReceiver() {

    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var alarmsHelper: AlarmsHelper

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Only device-idle changes are handled.
        if (intent.action != PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED) return
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // The state is judged at receive time, not when the change was broadcast.
        if (powerManager.isDeviceIdleMode) {
            wiaTagLogger.log("device entered doze mode")
            // Entering doze while tracking should not run sets no alarm.
            if (preferences.isServiceShouldBeRunning()) {
                alarmsHelper.setWakeAfterDozeAlarm()
            }
        } else {
            wiaTagLogger.log("device left doze mode")
            // Cancelled on every exit from doze without checking the stored flag, even if no alarm
            // was set.
            alarmsHelper.cancelWakeAfterDozeAlarm()
        }
    }
}
