/*
 * Runs a one-shot foreground job that uploads an NFC tag string together with the device's current
 * location. Callers use sendNFC, which puts the string in an intent extra and starts the service.
 * onStartCommand then posts a data-sync notification, waits for a location callback and runs
 * SendNFCUseCase in a coroutine on scope. Results reach listeners only through EventObservable: a
 * success or error event, then CURRENT_NFC_SERVER_STOPPED after stop() is called.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendNFCUseCase
import com.jalberix.wiatag.utils.startForegroundServiceSafely
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import javax.inject.Inject

@AndroidEntryPoint
class SendNFCService : Hilt_SendNFCService() {

    @Inject
    lateinit var eventObservable: EventObservable

    @Inject
    lateinit var sendNFCUseCase: SendNFCUseCase

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val notification = notificationsHelper.createSendNFCNotification()
        val isForegroundStarted = safeStartForeground(
            notificationId = NotificationsHelper.SEND_NFC_NOTIFICATION_ID,
            notification = notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
        // If the foreground start fails, no location request or upload is attempted.
        return if (isForegroundStarted) {
            val nfc = intent?.getStringExtra(KEY_NFC_STRING_EXTRA)
            currentLocationGetter.getCurrentLocation({ location ->
                scope.launch {
                    val response = sendNFCUseCase(text = nfc!!, location = location)
                    // Statuses other than SUCCESS and ERROR emit no result event, but the service
                    // is still stopped below.
                    when (response.status) {
                        Status.SUCCESS -> {
                            eventObservable.notify(Event.NFC_SERVICE_SUCCESS)
                        }
                        Status.ERROR -> {
                            eventObservable.notify(Event.NFC_SERVICE_ERROR)
                        }
                        else -> {}
                    }
                    // Stopping comes before the stopped event, so listeners hear of it only after
                    // stop() has been requested.
                    stop()
                    eventObservable.notify(Event.CURRENT_NFC_SERVER_STOPPED)
                }

            })
            // If the process is killed before the upload completes, Android recreates the service
            // and redelivers this intent, so the same NFC string is sent again.
            START_REDELIVER_INTENT
        } else {
            // Both events are sent here as well, so a listener waiting for
            // CURRENT_NFC_SERVER_STOPPED is told even when nothing was sent.
            eventObservable.notify(Event.NFC_SERVICE_ERROR)
            eventObservable.notify(Event.CURRENT_NFC_SERVER_STOPPED)
            START_NOT_STICKY
        }
    }


    companion object {
        const val KEY_NFC_STRING_EXTRA = "key_nfc_string_extra"

        fun sendNFC(context: Context, nfc: String) {
            val intent = Intent(context, SendNFCService::class.java)
            intent.putExtra(KEY_NFC_STRING_EXTRA, nfc)
            startForegroundServiceSafely(context, intent)
        }
    }
}
