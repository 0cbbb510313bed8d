/*
 * Runs log uploads as a foreground service. Callers go through sendLogs, which starts the service
 * with an optional time range as Long extras. onStartCommand first promotes the service to the
 * foreground with a send-log notification. It then launches a coroutine on the main-dispatched
 * scope that passes the range to SendLogsUseCase. When that coroutine ends, stopSelfResult decides
 * whether this start was the latest one, and only then is the notification removed.
 */
package com.jalberix.wiatag.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.usecase.SendLogsUseCase
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.startForegroundSafely
import com.jalberix.wiatag.utils.startForegroundServiceSafely
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class LogService : Hilt_LogService() {

    @Inject
    lateinit var sendLogsUseCase: SendLogsUseCase

    @Inject
    lateinit var notificationsHelper: NotificationsHelper

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * Every start launches its send into this one scope, so several starts can have sends running
     * at the same time.
     */
    var scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Main)

    companion object {

        const val KEY_FROM_EXTRA = "key_from_extra"
        const val KEY_TO_EXTRA = "key_to_extra"

        // The range is put on the intent only when both bounds are given. A single bound is
        // dropped, and the service then uses its default range.
        fun sendLogs(context: Context, from: Long? = null, to: Long? = null) {
            val intent = Intent(context, LogService::class.java).apply {
                if (from != null && to != null) {
                    putExtra(KEY_FROM_EXTRA, from)
                    putExtra(KEY_TO_EXTRA, to)
                }
            }
            startForegroundServiceSafely(context, intent)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // If the foreground promotion fails, the method returns before launching anything.
        // START_NOT_STICKY then keeps the system from restarting the service for this start.
        if (!startForegroundSafely(
                this,
                7,
                notificationsHelper.createSendLogNotification(),
                1,
                wiaTagLogger
            )
        ) {
            return START_NOT_STICKY
        }

        scope.launch {
            intent?.let {
                // A start without a range sends the last 7 days, as the settings screen does; a
                // 0..0 range would hold no logs, and nothing would be sent.
                val now = System.currentTimeMillis() / 1000
                // Times are Unix seconds, because now is milliseconds divided by 1000, so callers
                // must pass seconds too. For example, a now of 1,000,000 gives a from of 395,200.
                val from = intent.getLongExtra(KEY_FROM_EXTRA, now - 604800)
                val to = intent.getLongExtra(KEY_TO_EXTRA, now)
                when (sendLogsUseCase.invoke(from, to).status) {
                    Status.SUCCESS -> {
                    }

                    Status.ERROR -> {
                    }

                    else -> {}
                }
            }
            // This runs even for a null intent. Only the latest start stops the service and
            // removes the notification, so a send started later is not cut short.
            if (stopSelfResult(startId)) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            }
        }
        // The send finishes after this return. If the process dies before stopSelfResult, the
        // system restarts the service and redelivers the same intent, so the same range is sent
        // again.
        return START_REDELIVER_INTENT
    }
}
