/*
 * Runs lite mode by arming an alarm through AlarmsHelper, and, when activity recognition is
 * permitted, switches between lite mode and heartbeat mode as the device becomes still or moves
 * again.
 */
package com.jalberix.wiatag.trackers

import android.app.Application
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.RecognitionTracker
import com.jalberix.wiatag.isActivityRecognitionGranted
import com.jalberix.wiatag.receivers.AlarmsHelper
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

class LiteTracker(val application: Application) {

    private val recognitionTracker = RecognitionTracker(application.applicationContext)
    /**
     * The class is constructed by hand, not injected, so AlarmsHelper is fetched from the
     * singleton Hilt component through the entry point declared below.
     */
    private val alarmsHelper: AlarmsHelper = EntryPointAccessors.fromApplication(
        application.applicationContext,
        LiteTrackerEntryPoint::class.java
    ).alarmsHelper()

    fun start(){
        if(isActivityRecognitionGranted(application.applicationContext)) {
            recognitionTracker.start(object : RecognitionTracker.ActivityListener {
                override fun onStartStillMode() {
                    // Still mode ends lite mode through the application before heartbeat mode
                    // starts.
                    stop()
                    (application as MainApplication).startHeartBeatMode()
                }

                override fun onStopStillMode() {
                    alarmsHelper.setLiteModeAlarm()
                    (application as MainApplication).cancelHeartBeatMode()

                }

            })
        }
        // The alarm is set whether or not the permission is granted; without the permission, lite
        // mode runs with no still detection.
        alarmsHelper.setLiteModeAlarm()
    }

    fun stop() {
        (application as MainApplication).stopLiteMode()
    }


    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface LiteTrackerEntryPoint {
        fun alarmsHelper(): AlarmsHelper
    }

}
