/*
 * Passes message parameters, a Location and a timestamp from a broadcast's extras to the
 * remote-message use case. onReceive returns without sending when the text is empty and there is
 * no position. Otherwise it holds the broadcast open with goAsync while a coroutine on the
 * injected scope does the send. The pending result is finished whether the send returns or throws.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.util.Log
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.usecase.SendRemoteMessageUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class RegisterMessagesReceiver : Hilt_RegisterMessagesReceiver() {

    companion object {
        private const val MESSAGE_PARAMS_KEY = "message_params_key"
        private const val MESSAGE_POSITION_KEY = "message_position_key"
        private const val MESSAGE_TIME_KEY = "message_time_key"
    }

    @Inject
    lateinit var sendRemoteMessageUseCase: SendRemoteMessageUseCase

    var scope = CoroutineScope(Job() + Dispatchers.Main)

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Extras must be present, since a missing bundle makes the !! throw. Absent keys give null
        // for the text and 0 for the time.
        val messageParams = intent.extras!!.getString(MESSAGE_PARAMS_KEY)
        val time = intent.extras!!.getLong(MESSAGE_TIME_KEY)
        // From API 33 the class-typed getParcelable is used. Older versions cast the untyped
        // result, so a value of another type becomes null.
        val position = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.extras!!.getParcelable(
                MESSAGE_POSITION_KEY,
                Location::class.java
            )
        } else {
            intent.extras!!.getParcelable(MESSAGE_POSITION_KEY) as? Location
        }

        Log.d(
            this::class.java.name,
            "Registering message with location=$position and parameters=$messageParams"
        )

        // A message with only a position, or only text, is still sent. Null or empty text with no
        // position sends nothing.
        if (!messageParams.isNullOrEmpty() || position != null) {
            val pendingResult = goAsync()
            scope.launch {
                // The send runs on the Main dispatcher after onReceive has already returned; the
                // broadcast is kept pending until it ends, so the process is not killed before.
                val result = try {
                    sendRemoteMessageUseCase(
                        time,
                        position,
                        messageParams
                    )
                } finally {
                    pendingResult.finish()
                }

                when (result.status) {
                    Status.SUCCESS -> {}
                    Status.ERROR -> {}

                    else -> {}
                }
            }
        }
    }
}
