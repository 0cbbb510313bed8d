package com.jalberix.wiatag.data

import android.content.Context
import android.location.Location
import com.jalberix.chat.R
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatAttachmentType
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.db.ChatMessageDirection
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.data.db.ChatMessageState
import com.jalberix.wiatag.data.db.LocationsDao
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.utils.WiaTagLogger
import java.util.Date
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class WiaTagRepositoryImpl(
    private val wiaTagLogger: WiaTagLogger,
    private val locationsDao: LocationsDao,
    private val chatDao: ChatDao,
    internal val preferences: Preferences,
    private val context: Context,
) : WiaTagRepository {

    /**
     * Holds one unload at a time, so two concurrent callers never read and send the same first 255
     * rows together.
     */
    private val unloadUnsentMessagesMutex = Mutex()

    /**
     * Despite its name, this holds the time of the last cleanup. It starts at 0, so the first save
     * on each instance always runs the cleanup. It is kept only in memory.
     */
    private var timeOfLastMessageInsertion = 0L

    override suspend fun unloadUnsentMessages(): Result<*> {
        return unloadUnsentMessagesMutex.withLock {
            // Runs before any queued messages go out, and under the same lock.
            if (preferences.isConfigNotSent()) {
                wiaTagLogger.log("sending config after unsuccessful attempt")
                sendConfig()
            }

            var result: Result<*>
            while (true) {
                // While more than 255 rows are queued, batches of up to 255 are sent until one
                // fails. Once 255 or fewer remain, a single last batch is sent and the loop ends
                // whatever its result.
                if (locationsDao.getMessagesCount() <= 255L) {
                    val granted = locationsDao.getFirst255Messages().toMutableList()
                    result = sendChunks(granted)
                    break
                }
                val granted = locationsDao.getFirst255Messages().toMutableList()
                result = sendChunks(granted)
                // stop on the first failed chunk, otherwise keep sending the rest
                if (result.status == Status.ERROR) break
            }
            result
        }
    }

    /**
     * Queues the messages for sending, then adds a matching outgoing chat entry in SENDING state
     * for each one. Types not listed below are queued but get no chat entry. The returned ids come
     * only from the queue insert.
     */
    override suspend fun saveMessages(messages: List<MessageEntity>): Result<List<Long>> {
        val locationsDao = AppDatabase.getAppDatabase(context).locationsDao()
        val inserts = locationsDao.insertMessages(messages)
        // Runs after the insert, so a new message older than 30 days may be removed again at once.
        removeOlderThan30Days(locationsDao)
        wiaTagLogger.log("DB inserted: ${inserts.size}, messages count=${locationsDao.getMessagesCount()}")

        val chatDao = AppDatabase.getAppDatabase(context).chatDao()
        messages.forEach { message ->
            when (message.type) {
                MessageType.CURRENT_LOCATION_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            textValue = message.textValue,
                            title = message.textValue,
                            attachmentType = ChatAttachmentType.LOCATION.value,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }

                // For images, the title is the image path rather than the text.
                MessageType.IMAGE_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            textValue = message.textValue,
                            title = message.imagePath,
                            attachmentType = ChatAttachmentType.IMAGE.value,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }

                MessageType.QR_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            textValue = message.textValue,
                            title = message.textValue,
                            attachmentType = ChatAttachmentType.QR.value,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }

                // SOS and NFC entries take a localized title from resources instead of the message
                // text.
                MessageType.SOS_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            textValue = message.textValue,
                            title = context.getString(R.string.sos_message),
                            attachmentType = ChatAttachmentType.SOS.value,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }

                MessageType.NFC_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            textValue = message.textValue,
                            title = context.getString(R.string.nfc_tag),
                            attachmentType = ChatAttachmentType.NFC.value,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }

                // Plain text entries carry no title and no attachment type.
                MessageType.TEXT_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            textValue = message.textValue,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }
            }
        }

        return Result.success(inserts)
    }

    /**
     * Runs at most once a day per instance, and only when messages are saved.
     */
    private fun removeOlderThan30Days(locationsDao: LocationsDao) {
        val currentTime = Date().time
        // 1 day
        val needToDeleteMessages = currentTime - timeOfLastMessageInsertion > 24 * 60 * 60 * 1000
        if (needToDeleteMessages) {
            // 30 * 24 * 60 * 60 * 1000 = 2,592,000,000 ms, which exceeds Int.MAX_VALUE
            // (2,147,483,647), so the L suffix keeps the product in Long.
            locationsDao.clearOlderThanMonth(currentTime - 30 * 24 * 60 * 60 * 1000L)
            timeOfLastMessageInsertion = currentTime
        }
    }

    /**
     * A chat message is identified by its time here.
     */
    override fun deleteChatMessage(time: Long) {
        chatDao.deleteMessages(listOf(time))
    }

    /**
     * Saves one text message and then unloads the whole queue. The result returned is the
     * unload's; the save result is ignored.
     */
    override suspend fun sendChatMessage(location: Location?, text: String, time: Long): Result<*> {
        val message = prepareExtendedMessage(MessageType.TEXT_MESSAGE, location)
        // The caller's time is used only when there is no location.
        if (location == null) with(message) { message.time = time }
        // If the text is empty, the message keeps whatever text value it was prepared with.
        if (text.isNotEmpty()) message.textValue = text
        val messages = listOf(message)
        saveMessages(messages)
        return unloadUnsentMessages()
    }

    /**
     * Writes chat entries only and queues nothing for sending. It always reports success.
     */
    override suspend fun saveChatMessage(messages: List<MessageEntity>): Result<*> {
        val chatDao = AppDatabase.getAppDatabase(context).chatDao()
        messages.forEach { message ->
            when (message.type) {
                MessageType.CURRENT_LOCATION_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            textValue = message.textValue,
                            title = message.textValue,
                            attachmentType = ChatAttachmentType.LOCATION.value,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }

                MessageType.IMAGE_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            textValue = message.textValue,
                            title = message.imagePath,
                            attachmentType = ChatAttachmentType.IMAGE.value,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }

                MessageType.QR_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            textValue = message.textValue,
                            title = message.textValue,
                            attachmentType = ChatAttachmentType.QR.value,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }

                MessageType.SOS_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            textValue = message.textValue,
                            title = context.getString(R.string.sos_message),
                            attachmentType = ChatAttachmentType.SOS.value,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }

                MessageType.NFC_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            textValue = message.textValue,
                            title = context.getString(R.string.nfc_tag),
                            attachmentType = ChatAttachmentType.NFC.value,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }

                MessageType.TEXT_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            textValue = message.textValue,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }
            }
        }
        return Result.success(null)
    }

}
