/*
 * Foreground service that saves chat messages and sends them with the device location. Each start
 * intent carries text that is saved under a mutex and queued in messages. send() drains the queue
 * after one location fix, repeats while new messages arrived, and calls stop() once the queue is
 * empty. isInWork marks a running send pass, so later starts only add to the queue.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo

import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SaveChatMessageUseCase
import com.jalberix.wiatag.domain.usecase.SendChatMsgUseCase
import com.jalberix.wiatag.utils.startForegroundServiceSafely

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@AndroidEntryPoint
class ChatMessageService : Hilt_ChatMessageService() {

    companion object {
        const val KEY_MESSAGE_STRING_EXTRA = "key_message_string_extra"

        /**
         * Packs the text as an extra and starts the service, so onStartCommand reads it back under
         * KEY_MESSAGE_STRING_EXTRA.
         */
        fun sendMessage(context: Context, message: String) {
            val intent = Intent(context, ChatMessageService::class.java)
            intent.putExtra(KEY_MESSAGE_STRING_EXTRA, message)
            startForegroundServiceSafely(context, intent)
        }
    }

    @Inject
    lateinit var saveChatMessageUseCase: SaveChatMessageUseCase

    @Inject
    lateinit var sendChatMessageUseCase: SendChatMsgUseCase

    @Inject
    lateinit var eventObservable: EventObservable

    var isInWork = false
    private val mutex = Mutex()

    var messages: MutableList<MessageEntity> = mutableListOf()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (!safeStartForeground(
                notificationId = NotificationsHelper.SEND_CHAT_NOTIFICATION_ID,
                notification = notificationsHelper.createCurrentLocationNotification(),
                foregroundServiceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        ) {
            return START_NOT_STICKY
        }

        scope.launch {
            // The mutex handles one intent at a time; await keeps the lock until the save and the
            // isInWork check finish.
            mutex.withLock {
                scope.async {
                    // A missing intent or extra becomes an empty string, which still goes to the
                    // save use case.
                    val messageText = intent?.getStringExtra(KEY_MESSAGE_STRING_EXTRA).orEmpty()
                    val result = saveChatMessageUseCase.invoke(messageText)
                    when (result.status) {
                        Status.SUCCESS -> {
                            (result.data as MessageEntity?)?.let { savedMessage ->
                                messages.add(savedMessage)
                            }
                            if (!isInWork) send()
                        }

                        // A failed save still flushes queued messages, or stops the service when
                        // none are queued, unless a pass is running.
                        Status.ERROR -> {
                            if (isInWork) return@async
                            if (messages.isNotEmpty()) {
                                send()
                            } else {
                                stop()
                            }
                        }

                        else -> {}
                    }
                }.await()
            }
        }

        // If the service is killed, the same intent comes back and its text is saved again.
        return START_REDELIVER_INTENT
    }

    /**
     * Sets isInWork before the empty check, so concurrent starts only enqueue; an empty queue
     * clears the flag and stops.
     */
    fun send() {
        isInWork = true
        if (messages.isEmpty()) {
            isInWork = false
            stop()
            return
        }
        currentLocationGetter.getCurrentLocation({ location ->
            scope.launch {
                // Copying then clearing lets new saves add to messages while this batch is sent;
                // each message overwrites the shared location's time with its own.
                val messagesToSend = messages.toList()
                messages.clear()
                for (message in messagesToSend) {
                    location?.run {
                        time = message.time!!
                    }
                    sendChatMessageUseCase.invoke(
                        location,
                        message.textValue!!,
                        message.time!!
                    )
                }
                isInWork = false
                if (messages.isNotEmpty()) {
                    send()
                } else {
                    stop()
                }
            }
        })
    }
}
