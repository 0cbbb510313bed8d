/*
 * Debounces connectivity-change broadcasts. Each broadcast cancels work still pending on this
 * instance's handler and posts a new delayed task. When online, the task starts a location upload
 * and then sends a local broadcast carrying the online flag. Online changes wait 1000 ms and
 * offline ones 3000 ms, so rapid flapping delivers only the last state.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalberix.wiatag.domain.usecase.SendLocationsUseCase
import com.jalberix.wiatag.isOnline
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class NetworkChangeReceiver : Hilt_NetworkChangeReceiver() {

    @Inject
    lateinit var sendLocationsUseCase: SendLocationsUseCase

    /**
     * Coroutines launched here run on the main dispatcher, and the scope is tied to this receiver
     * instance.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * The handler belongs to this instance, so debouncing only covers broadcasts delivered to the
     * same instance.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        try {
            isOnline(context).let { online ->
                if (online) {
                    sendBroadcastDelayed(context, true, 1000)
                } else {
                    sendBroadcastDelayed(context, false, 3000)
                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    private fun sendBroadcastDelayed(context: Context, isOnline: Boolean, duration: Long) {
        // A null token removes every pending callback and message on this handler, not only
        // earlier broadcast tasks.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(
            {
                if (isOnline) {
                    // The upload is launched but not awaited, so the broadcast below goes out
                    // before it completes.
                    scope.launch {
                        sendLocationsUseCase()
                    }
                }
                LocalBroadcastManager.getInstance(context).let {
                    it.sendBroadcast(
                        Intent(ACTION_NETWORK_CHANGED).apply {
                            putExtra(EXTRA_NETWORK_IS_ONLINE, isOnline)
                        }
                    )
                }
            },
            duration
        )
    }

    companion object {
        const val ACTION_NETWORK_CHANGED = "action_network_changed"
        const val EXTRA_NETWORK_IS_ONLINE = "extra_network_state"
    }
}
