/*
 * Runs as a foreground location service that queues each start request's text under its start id,
 * asks for a fresh location and sends every queued text with it. Starts that arrive while a fix is
 * pending go into pendingTexts and are sent together by whichever listener call runs first, since
 * the location getter keeps only the newest listener. After sending, the service stops itself
 * using the last queued start id.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendCurrentLocationUseCase
import com.jalberix.wiatag.utils.startForegroundServiceSafely
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Получает свежую текущую локацию и передаёт её на отправку
 * вместе с текстом из интента.
 */

@AndroidEntryPoint
class CurrentLocationService : Hilt_CurrentLocationService() {

    @Inject
    lateinit var eventObservable: EventObservable

    @Inject
    lateinit var sendCurrentLocationUseCase: SendCurrentLocationUseCase

    /**
     * Locked on itself, because texts are added in onStartCommand and drained in the location
     * listener.
     */
    private val pendingTexts = mutableListOf<Pair<Int, String>>()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        super.onStartCommand(intent, flags, startId)

        // If the service cannot enter the foreground, an error event is posted and the system is
        // told not to recreate it.
        if (!safeStartForeground(
                NotificationsHelper.CURRENT_LOCATION_NOTIFICATION_ID,
                notificationsHelper.createCurrentLocationNotification(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )
        ) {
            eventObservable.notify(Event.CURRENT_LOCATION_SERVICE_OBTAIN_ERROR)
            return START_NOT_STICKY
        }

        // A missing intent or extra gives an empty text, which is still queued and sent.
        val text = intent?.getStringExtra(KEY_TEXT_EXTRA) ?: ""
        synchronized(pendingTexts) { pendingTexts.add(startId to text) }
        currentLocationGetter.getCurrentLocation({ location ->
            val pending = synchronized(pendingTexts) { pendingTexts.toList().also { pendingTexts.clear() } }
            if (pending.isNotEmpty()) scope.launch {
                for ((_, pendingText) in pending) {
                    // location is null when permission is missing or no fix arrived; each text is
                    // sent in turn and reported as its own event.
                    val result = sendCurrentLocationUseCase(pendingText, location)
                    eventObservable.notify(if (result.status == Status.SUCCESS) Event.CURRENT_LOCATION_SERVICE_SUCCESS else Event.CURRENT_LOCATION_SERVICE_ERROR)
                }
                // stopSelf with a start id stops only if it is the newest: starts 1 and 2 batched
                // stop with 2, while a start 3 arriving after the snapshot keeps the service
                // running.
                this@CurrentLocationService.stopSelf(pending.last().first)
            }
        }, freshestLocationNeeded = true)

        // If the service is killed before stopSelf, the system restarts it with the same intent.
        return START_REDELIVER_INTENT
    }

    companion object {

        const val KEY_TEXT_EXTRA = "key_text_extra"

        fun sendCurrentLocation(context: Context, text: String = "") {

            val i = Intent(context, CurrentLocationService::class.java).apply {
                putExtra(KEY_TEXT_EXTRA, text)
            }

            startForegroundServiceSafely(context, i)
        }
    }
}
