/*
 * Runs one location fix per start: it promotes itself to a location foreground service, asks the
 * fused provider for a single high-accuracy position, and in the completion listener stores, saves
 * and sends that fix before dropping the notification and stopping itself. Its injected fields are
 * set in onCreate by the Hilt base, before onStartCommand uses them.
 */
package com.jalberix.wiatag.services

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.trackers.BaseTracker
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.startForegroundSafely
import com.jalberix.wiatag.utils.startForegroundServiceSafely
import com.jalberix.wiatag.viewmodels.LocationServiceModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Lite mode's one-shot position: started by LiteModeReceiver's alarm, it takes one fix, saves and
 * sends it as a location message, and stops.
 */
@AndroidEntryPoint
class LiteModeService : Hilt_LiteModeService() {

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var serviceModel: LocationServiceModel

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var notificationsHelper: NotificationsHelper

    /**
     * Start-only service; returning null refuses binding.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    @SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // If foreground promotion fails, the service stops without requesting a fix.
        if (!startForegroundSafely(
                this,
                9,
                notificationsHelper.createCurrentLocationNotification(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION,
                wiaTagLogger
            )
        ) {
            stopSelf()
            return START_NOT_STICKY
        }
        // No cancellation token is passed; the listener runs on success and failure alike, and a
        // failed task is treated the same as no location.
        LocationServices.getFusedLocationProviderClient(this)
            .getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
            .addOnCompleteListener { task ->
                val location = if (task.isSuccessful) task.result else null
                if (location != null) {
                    // The fix is recorded as the latest location first, then wrapped as a
                    // one-element list for saving and sending.
                    preferences.setLatestObtainedLocation(location)
                    serviceModel.saveAndSendLocations(mutableListOf(BaseTracker(application, preferences).createLocationMessageEntity(location)))
                    wiaTagLogger.log("lite mode: location obtained = $location")
                } else {
                    wiaTagLogger.log("lite mode: no location obtained")
                }
                // Both branches end here, so every completed request removes the notification and
                // ends the service.
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        return START_NOT_STICKY
    }

    companion object {
        fun start(context: Context) {
            startForegroundServiceSafely(context, Intent(context, LiteModeService::class.java))
        }
    }
}
