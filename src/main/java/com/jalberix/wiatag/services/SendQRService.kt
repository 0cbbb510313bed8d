/*
 * Uploads a scanned QR string with the current location from a foreground data-sync service.
 * sendQR stores the string under KEY_QR_STRING_EXTRA and starts the service. onStartCommand posts
 * the QR notification, asks currentLocationGetter for a location, then passes the string, the
 * location and this service to sendQRRequest inside scope. The only event this class emits itself
 * is QR_SERVICE_ERROR, when the foreground start fails.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendQRUseCase
import com.jalberix.wiatag.utils.startForegroundServiceSafely
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import javax.inject.Inject

@AndroidEntryPoint
class SendQRService : Hilt_SendQRService() {

    @Inject
    lateinit var eventObservable: EventObservable

    @Inject
    lateinit var sendQRUseCase: SendQRUseCase

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val notification = notificationsHelper.createSendQRNotification()
        val isForegroundStarted = safeStartForeground(
            notificationId = NotificationsHelper.SEND_QR_NOTIFICATION_ID,
            notification = notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
        return if (isForegroundStarted) {
            // Null when the intent or the extra is missing; it is passed on unchecked as value.
            val nfc = intent?.getStringExtra(KEY_QR_STRING_EXTRA)
            currentLocationGetter.getCurrentLocation({ location ->
                scope.launch {
                    sendQRRequest(
                        context = this@SendQRService,
                        value = nfc,
                        location = location
                    )
                }
            })
            // Lets Android redeliver the same QR intent if the process dies while the request is
            // pending.
            START_REDELIVER_INTENT
        } else {
            eventObservable.notify(Event.QR_SERVICE_ERROR)
            // No restart is requested, because the service never reached the foreground.
            START_NOT_STICKY
        }
    }


    companion object {
        const val KEY_QR_STRING_EXTRA = "key_qr_string_extra"

        fun sendQR(context: Context, qr: String) {
            val intent = Intent(context, SendQRService::class.java)
            intent.putExtra(KEY_QR_STRING_EXTRA, qr)
            startForegroundServiceSafely(context, intent)
        }
    }
}
