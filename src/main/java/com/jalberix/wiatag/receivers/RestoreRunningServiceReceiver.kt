/*
 * After the app package is replaced, reads the should-be-running flag and, if it is set, logs and
 * restarts LocationTrackingService with the START_AFTER_KILL reason.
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
 * After the app is updated (its process killed): restarts tracking that should be running.
 */
@AndroidEntryPoint
class RestoreRunningServiceReceiver : Hilt_RestoreRunningServiceReceiver() {

    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action != Intent.ACTION_MY_PACKAGE_REPLACED) return
        // Tracking is restarted only if the stored flag says the service was meant to run;
        // otherwise the update leaves it stopped.
        if (preferences.isServiceShouldBeRunning()) {
            wiaTagLogger.log("restoring service after app update")
            // START_AFTER_KILL tells the service which kind of start this is.
            LocationTrackingService.start(context, LocationTrackingService.START_AFTER_KILL)
        }
    }
}
