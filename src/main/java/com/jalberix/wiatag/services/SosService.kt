/*
 * Sends an SOS with the device's current location from a foreground data-sync service. sendSOS
 * carries no payload and starts the service only when isServiceRunning reports that it is not
 * running, so triggers that arrive while one is active are dropped. onStartCommand posts the SOS
 * notification, requests a location and launches sendSosRequest with it on scope. If the
 * foreground start fails, SOS_SERVICE_ERROR is emitted and the system does not restart the
 * service.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendSOSUseCase
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.utils.startForegroundServiceSafely
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import javax.inject.Inject

@AndroidEntryPoint
class SosService : Hilt_SosService() {

    @Inject
    lateinit var eventObservable: EventObservable

    @Inject
    lateinit var sendSOSUseCase: SendSOSUseCase

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        val notification = notificationsHelper.createSOSNotification()
        val isForegroundStarted = safeStartForeground(
            notificationId = NotificationsHelper.SOS_NOTIFICATION_ID,
            notification = notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
        return if (isForegroundStarted) {
            currentLocationGetter.getCurrentLocation({ location ->
                scope.launch { sendSosRequest(this@SosService, location) }
            })
            // A killed process is recreated with the same intent, so the SOS is attempted again.
            START_REDELIVER_INTENT
        } else {
            eventObservable.notify(Event.SOS_SERVICE_ERROR)
            START_NOT_STICKY
        }
    }


    companion object {
        fun sendSOS(context: Context) {
            // This running check is what stops a second SOS service from starting while one is
            // already active.
            if (!isServiceRunning(context, SosService::class.java)) {
                startForegroundServiceSafely(context, Intent(context, SosService::class.java))
            }
        }
    }
}
