/*
 * Sends a named status and its index with the current location from a foreground data-sync
 * service. sendStatus packs both values into intent extras and starts the service. onStartCommand
 * validates them before requesting a location and launching sendStatusRequest on scope. Invalid
 * input and a failed foreground start both emit STATUS_SERVICE_ERROR, and only the invalid-input
 * path also calls stop().
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendStatusUseCase
import com.jalberix.wiatag.utils.startForegroundServiceSafely
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import javax.inject.Inject

@AndroidEntryPoint
class SendStatusService : Hilt_SendStatusService() {

    @Inject
    lateinit var eventObservable: EventObservable

    @Inject
    lateinit var sendStatusUseCase: SendStatusUseCase

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val notification = notificationsHelper.createSendStatusNotification()
        val isForegroundStarted = safeStartForeground(
            notificationId = NotificationsHelper.SEND_STATUS_NOTIFICATION_ID,
            notification = notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )

        return if (isForegroundStarted) {
            val status = intent?.getStringExtra(KEY_STATUS_STRING_EXTRA)
            // -1 is the default for a missing extra and serves as the invalid marker checked
            // below; the value is nullable only because intent may be null.
            val statusIndex= intent?.getIntExtra(KEY_STATUS_INDEX_INT_EXTRA, -1)

            // Example: sendStatus(ctx, "On duty", 3) yields status "On duty" and index 3, so the
            // location request runs. An intent without the index extra yields -1 and falls to the
            // error branch. A null intent makes status null and also ends there.
            if (status != null && (statusIndex == null || statusIndex != -1)) {
                currentLocationGetter.getCurrentLocation({ location ->
                    scope.launch {
                        sendStatusRequest(
                            context = this@SendStatusService,
                            status = status,
                            index = statusIndex,
                            location = location
                        )
                    }
                })
            } else {
                eventObservable.notify(Event.STATUS_SERVICE_ERROR)
                // Stops at once, since no request is pending that could stop the service later.
                stop()
            }
            // Returned after the error branch too, even though stop() has already been called.
            START_REDELIVER_INTENT
        } else {
            eventObservable.notify(Event.STATUS_SERVICE_ERROR)
            // Not restarted by the system, because the foreground start failed.
            START_NOT_STICKY
        }
    }


    companion object {
        const val KEY_STATUS_STRING_EXTRA = "key_status_string_extra"
        const val KEY_STATUS_INDEX_INT_EXTRA = "key_status_index_int_extra"

        fun sendStatus(context: Context, status: String, statusIndex: Int) {
            val intent = Intent(context, SendStatusService::class.java)
            intent.putExtra(KEY_STATUS_STRING_EXTRA, status)
            intent.putExtra(KEY_STATUS_INDEX_INT_EXTRA, statusIndex)
            startForegroundServiceSafely(context, intent)
        }
    }
}
