/*
 * Sends the BLE state together with the device's current location from a foreground service.
 * sendBeaconState starts the service with a bare intent. onStartCommand promotes the service to
 * the foreground and asks currentLocationGetter for a location. The location callback launches a
 * coroutine that passes the location to SendBleStateUseCase and then calls stop().
 * notificationsHelper, scope, currentLocationGetter, safeStartForeground and stop are not declared
 * in this class, so they come from its superclass.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendBleStateUseCase
import com.jalberix.wiatag.utils.startForegroundServiceSafely
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SendBleService : Hilt_SendBleService() {

    @Inject
    lateinit var eventObservable: EventObservable

    @Inject
    lateinit var sendBleStateUseCase: SendBleStateUseCase

    companion object {

        fun sendBeaconState(context: Context) {
            startForegroundServiceSafely(context, Intent(context, SendBleService::class.java))
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // If the promotion fails, the method returns before any location lookup, so nothing is
        // sent.
        if (!safeStartForeground(
                12,
                notificationsHelper.createSendBleStatusNotification(),
                1
            )
        ) {
            return START_NOT_STICKY
        }

        currentLocationGetter.getCurrentLocation({ currentLocation ->
            scope.launch {
                when (sendBleStateUseCase.invoke(currentLocation).status) {
                    Status.SUCCESS -> {
                    }

                    Status.ERROR -> {
                    }

                    else -> {}
                }
                // stop() runs whatever the status is, so an ERROR result ends the service just as
                // a SUCCESS result does.
                stop()
            }
        })

        // The send happens later, in the location callback. A redelivered intent carries no
        // extras, so a restart simply sends the state again.
        return START_REDELIVER_INTENT
    }
}
