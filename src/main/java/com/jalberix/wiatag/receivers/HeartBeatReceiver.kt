/*
 * Sends a heartbeat on each ACTION_SEND_HEARTBEAT broadcast and schedules the next one. The send
 * runs in an IO coroutine while goAsync keeps the broadcast open. Only a successful send records
 * its time. The next alarm's interval comes from the custom operation-mode settings, or falls back
 * to 600.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.usecase.SendHeartBeatUseCase
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HeartBeatReceiver : Hilt_HeartBeatReceiver() {

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var alarmsHelper: AlarmsHelper

    @Inject
    lateinit var sendHeartBeatUseCase: SendHeartBeatUseCase

    @Inject
    lateinit var preferences: Preferences

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Other actions return here without re-arming the alarm, so they do not extend the
        // heartbeat chain.
        if (intent.action != ACTION_SEND_HEARTBEAT) return

        // The pending result must be finished exactly once. The finally block finishes it even if
        // the use case throws.
        val result = goAsync()

        wiaTagLogger.log("starting heartbeat service")
        CoroutineScope(Dispatchers.IO + Job())
            .launch {
                try {
                    val resultUseCase = sendHeartBeatUseCase()
                    when (resultUseCase.status) {
                        Status.SUCCESS -> {
                            wiaTagLogger.log("heartbeat sent")
                            // The time is recorded only on SUCCESS. ERROR and any other status
                            // leave the previous value in place.
                            preferences.lastSendHeartBeatTime = System.currentTimeMillis()
                        }

                        Status.ERROR -> {
                            wiaTagLogger.log("heartbeat NOT sent")
                        }

                        else -> {
                        }
                    }
                } finally {
                    result.finish()
                }
            }

        // Custom parameters count only when the mode equals 2. Any other mode, or a missing
        // operationMode, yields null.
        val customOperationModeParams =
            preferences.config.operationMode?.let { operationMode ->
                if (operationMode.mode == 2) {
                    operationMode.custom
                } else null
            }


        // With mode 2 and heartbeatTimeout 120 the interval is 120. With mode 1 it is 600.
        val heartBeatInterval =
            customOperationModeParams?.heartbeatTimeout ?: 600L

        // This runs synchronously, usually while the send coroutine is still in flight.
        alarmsHelper.setHeartBeatAlarm(heartBeatInterval)
    }

    companion object {
        const val ACTION_SEND_HEARTBEAT = "ACTION_SEND_HEARTBEAT"
    }
}
