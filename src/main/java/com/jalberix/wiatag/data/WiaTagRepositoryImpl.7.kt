package com.jalberix.wiatag.data

import com.google.gson.Gson
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.db.ChatMessageState
import com.jalberix.wiatag.data.db.LocationsDao
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.utils.WiaTagLogger

class WiaTagRepositoryImpl(
    private val wiaTagKitSource: WiaTagKitSource,
    private val wiaTagLogger: WiaTagLogger,
    private val locationsDao: LocationsDao,
    private val chatDao: ChatDao,
    private val preferences: Preferences,
    private val eventObservable: EventObservable
) : WiaTagRepository {

    companion object

    override suspend fun sendLogs(from: Long, to: Long): Result<*> {
        val logFilePath = wiaTagLogger.getLogsFilePath(from, to, preferences.getConfig())

        // A blank path means no log file was produced for the requested range.
        if (logFilePath.isBlank()) {
            return Result.error("Logs is empty", null)
        }

        try {
            val serverResponse = wiaTagKitSource.sendLogs(logFilePath)

            return when (serverResponse.status) {
                Status.SUCCESS -> {
                    Result.success(null)
                }
                Status.ERROR -> {
                    Result.error(serverResponse.message ?: "", null)
                }
                else -> Result.error("Unknown exception", null)
            }
        } catch (e: Exception) {
            return Result.error(e.message!!, null)
        }
    }

    override suspend fun sendConfig(errorTm: Long?): Result<*> {
        val config = preferences.getConfig()
        try {
            // A non-null error time sends an error report instead of the config; either way the
            // stored config is what gets logged.
            val result = if (errorTm != null) {
                wiaTagKitSource.sendConfigError(errorTm)
            } else {
                wiaTagKitSource.sendConfig(config)
            }
            return when (result.status) {
                Status.SUCCESS -> {
                    // This flag records whether the last attempt failed, so it is reset on
                    // success.
                    preferences.setConfigNotSent(false)
                    wiaTagLogger.log("config sent = ${Gson().toJson(config)}")
                    Result.success(null)
                }
                Status.ERROR -> {
                    preferences.setConfigNotSent(true)
                    wiaTagLogger.log("config NOT sent = ${Gson().toJson(config)}")
                    Result.error(result.message ?: "", null)
                }
                else -> Result.error("Unknown exception", null)
            }
        } catch (e: Exception) {
            return Result.error(e.message!!, null)
        }
    }

    // Sends up to 255 non-image messages, or a single image when no other messages are left,
    // then continues with the remaining messages.
    private suspend fun sendChunks(locationEntities: MutableList<MessageEntity>): Result<*> {
        var chunkSize = 255

        var firstPart = locationEntities.filter {
            it.type != MessageType.IMAGE_MESSAGE.value
        }.take(chunkSize)

        if (firstPart.isEmpty()) {
            firstPart = locationEntities.filter { it.type == MessageType.IMAGE_MESSAGE.value }.take(1)
            // Dropping exactly one entry from the list next time moves past the image sent on its
            // own.
            chunkSize = 1
        }

        if (firstPart.isEmpty()) {
            return Result.error("Nothing to send", null)
        }

        val result = sendMessages(firstPart)

        return when (result.status) {
            Status.SUCCESS -> {
                locationsDao.deleteMessages(firstPart.map {
                    it.id
                })

                // Chat rows are matched by message time, not by id; location messages have no chat
                // row, so they are left out.
                chatDao.updateStatusToSent(
                    firstPart.filter { it.type != MessageType.LOCATION_MESSAGE.value }.map {
                        it.time
                    }, ChatMessageState.NORMAL.value
                )

                // The stored error is cleared only when the queue is fully drained; a partial send
                // keeps the last error shown.
                if (locationsDao.getMessagesCount() == 0L) {
                    preferences.saveError(null)
                }
                eventObservable.notify(Event.ERROR_UPDATED)
                eventObservable.notify(Event.MESSAGE_SENT)
                preferences.saveLastSentTime(System.currentTimeMillis())

                // Recursion continues until a chunk fails or nothing is left; the result of the
                // later chunks is discarded, so this call reports success once the first chunk is
                // sent.
                sendChunks(locationEntities.drop(chunkSize).toMutableList())
                Result.success(Any())
            }
            Status.ERROR -> {
                // On failure the messages stay in the queue; only their chat state is marked
                // failed.
                chatDao.updateStatusToSent(
                    firstPart.filter { it.type != MessageType.LOCATION_MESSAGE.value }.map {
                        it.time
                    }, ChatMessageState.FAILED.value
                )
                preferences.saveError(result.message)
                eventObservable.notify(Event.ERROR_UPDATED)
                Result.error("Exception(Unknown exception\")", null)
            }
            else -> Result.error("Exception(Unknown exception\")", null)
        }
    }

    override suspend fun isAlreadyLoggedIn(): Result<Boolean> {
        return when {
            // The error result carries false, so callers reading the value still get a boolean.
            preferences.getCredentials() == null -> Result.error("", false)
            else -> Result.success(true)
        }
    }

    override suspend fun getCredentials(): Result<Credentials> {
        return when {
            preferences.getCredentials() == null -> Result.error("", null)
            else -> Result.success(preferences.getCredentials())
        }
    }
}
