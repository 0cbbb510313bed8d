/*
 * Receives remote commands and chat messages from the WiaTag kit as a MessageListener and turns
 * them into local actions: torch switching, photo requests, log uploads, tracking start and stop,
 * position reports, BLE reconfiguration and config updates. Most handlers first call notLoggedIn,
 * which looks for stored credentials in the "unit_preferences" shared preferences, and return at
 * once when none are found; the config handlers skip that check. Results reach the rest of the app
 * through Preferences, the chat table of AppDatabase, service calls and EventObservable events.
 * System notifications are posted only while the app is in the background.
 */
package com.jalberix.wiatag.data.remote

import android.content.Context
import android.hardware.Camera
import android.hardware.camera2.CameraManager
import androidx.core.app.NotificationManagerCompat
import com.google.gson.JsonParser
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatAttachmentType
import com.jalberix.wiatag.data.db.ChatMessageDirection
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.data.db.ChatMessageState
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.migration.MigrationHelper
import com.jalberix.wiatag.receivers.AlarmsHelper
import com.jalberix.wiatag.services.CurrentLocationService
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.services.LogService
import com.jalberix.wiatag.services.UpdateConfigService
import com.jalberix.wiatag.utils.checkInt
import com.jalberix.wiatag.utils.checkLong
import com.jalberix.wiatag.utils.checkString
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatagkit.ChatMessage
import com.jalberix.wiatagkit.MessageListener
import com.jalberix.wiatagkit.MessageManager
import java.util.Date
import java.util.Locale

class PacketListener(
    val context: Context,
    val wiaTagLogger: WiaTagLogger,
    val eventObservable: EventObservable,
    val alarmsHelper: AlarmsHelper,
    val preferences: Preferences,
    val notificationsHelper: NotificationsHelper,
) : MessageListener() {

    private var camera: Camera? = null

    /**
     * Both branches run the same steps and differ only in the flag passed to setTorchMode, and
     * both always target the first id in cameraIdList.
     */
    override fun torch(messageId: String, isTorchOn: Boolean) {
        if (notLoggedIn()) return
        if (isTorchOn) {
            try {
                val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager?
                if (cameraManager != null) {
                    // An empty camera list makes this index throw; the catch below absorbs it, so
                    // the command has no effect and the failure is only printed.
                    val cameraId = cameraManager.cameraIdList[0]
                    cameraManager.setTorchMode(cameraId, true)
                }
            } catch (e: Exception) {
                try {
                    e.printStackTrace()
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
        } else {
            try {
                val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager?
                if (cameraManager != null) {
                    val cameraId = cameraManager.cameraIdList[0]
                    cameraManager.setTorchMode(cameraId, false)
                }
            } catch (e: Exception) {
                try {
                    e.printStackTrace()
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        }
    }

    /**
     * getPhoto and getPhotoCam behave the same and do not use the command id.
     */
    override fun getPhoto(commandId: String) {
        if (notLoggedIn()) return
        handleGetPhotoCommand()
    }

    override fun getPhotoCam(commandId: String) {
        if (notLoggedIn()) return
        handleGetPhotoCommand()
    }

    private fun handleGetPhotoCommand() {
        // In the background the user is prompted by a notification; in the foreground only the
        // counter and the event below run.
        if (!MainApplication.isAppInForeground()) {
            val notification = notificationsHelper.createGetPhotoNotification(
                context.getString(R.string.app_name) + " " + context.getString(R.string.take_a_photo)
            )
            // Because the notification id is fixed, a repeated request replaces the earlier photo
            // notification instead of adding a second one.
            NotificationManagerCompat.from(context).notify(13, notification)
        }
        // The counter and the event run for every request that passes the login check, whether or
        // not a notification was shown.
        preferences.incrementPhotoCommandsCount()
        eventObservable.notify(Event.TAKE_PHOTO_COMMAND_RECEIVED)
    }

    override fun remoteConfigRequest(messageId: String) {
        // nothing for now
    }

    /**
     * One overload sends the logs with no range; the other passes its from and to bounds to
     * LogService unchanged.
     */
    override fun logRequest(messageId: String) {
        if (notLoggedIn()) return
        LogService.sendLogs(context)
    }

    override fun logRequest(commandId: String?, from: Long, to: Long) {
        if (notLoggedIn()) return
        LogService.sendLogs(context, from, to)
    }

    override fun onChatMessageReceived(messageId: String, chatMessage: ChatMessage?) {
        if (notLoggedIn()) {
            return
        }
        if (chatMessage != null) {

            val msgString = chatMessage.message

            // A message that starts with the BLE prefix is a configuration command, not chat, so
            // it is neither stored nor notified.
            if (msgString.startsWith(BLE_ID_COMMAND)) {

                // Example: "bleid:AA:BB:CC" yields "aabbcc", because the colons are dropped and
                // the letters are lowercased with the default locale.
                val bleId = msgString.substring(BLE_ID_COMMAND.length).replace(":", "")
                    .lowercase(Locale.getDefault())

                // An empty id, as from a bare "bleid:", also clears the stored BLE status. The
                // commit writes synchronously before restartBle runs, and restartBle still
                // receives the empty id.
                if (bleId.isEmpty()) {
                    context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE).apply {
                        edit().remove("key_ble_status").commit()
                    }
                }
                (context.applicationContext as MainApplication).restartBle(bleId)
                eventObservable.notify(Event.BLE_CONFIG_CHANGED)
                wiaTagLogger.log("ble command: id = $bleId")
                return
            }

            // When a title is present, it becomes the first line of the stored text.
            val text = (if (chatMessage.title != null) chatMessage.title + "\n" else "") +
                    chatMessage.message

            var notificationText = text

            // When both coordinates are present, two rows are stored: this one carries the
            // location as an attachment, and the plain text row follows below. The coordinates are
            // added to the notification text but not to the stored text.
            if ((chatMessage.latitude != null) && (chatMessage.longitude != null)) {
                // For example, latitude 1.5 and longitude 2.5 give the line "1.5; 2.5", which is
                // the same string stored as the attachment.
                notificationText += "\n${String.format("%s; %s", chatMessage.latitude,
                    chatMessage.longitude)}"

                val messageEntity = ChatMessageEntity(
                    null,
                    ChatMessageDirection.INCOMING.value,
                    Date().time,
                    text = text,
                    attachment = String.format("%s; %s", chatMessage.latitude,
                        chatMessage.longitude),
                    attachmentType = ChatAttachmentType.LOCATION.value,
                    state = ChatMessageState.UNREAD.value
                )

                AppDatabase.getAppDatabase(context).chatDao().insertMessage(messageEntity)
            }

            // This row is inserted for every chat message, with or without coordinates, and is
            // marked unread.
            val messageEntity = ChatMessageEntity(
                null,
                ChatMessageDirection.INCOMING.value,
                Date().time,
                text = text,
                state = ChatMessageState.UNREAD.value
            )
            // The insert runs on the calling thread, so NEW_CHAT_MESSAGE is sent only after the
            // row is written.
            AppDatabase.getAppDatabase(context).chatDao().insertMessage(messageEntity)
            eventObservable.notify(Event.NEW_CHAT_MESSAGE)

            if (!MainApplication.isAppInForeground()) {
                val notification = notificationsHelper.createChatNotification(notificationText,
                    context.getString(
                        R.string.app_name
                    ) + " " + context.getString(R.string.chat)
                )
                // Because the id is fixed, each new background chat notification replaces the
                // previous one.
                NotificationManagerCompat.from(context).notify(11, notification)
            }
        }
    }


    /**
     * Sets key_first_start_config with a synchronous commit before it passes the raw config string
     * to UpdateConfigService; it does no parsing and no login check.
     */
    override fun remoteConfigFromConfiguratorReceive(config: String) {
        wiaTagLogger.log("command received: update config")
        wiaTagLogger.log("received config = $config")
        context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE).apply {
            edit().putBoolean("key_first_start_config", true).commit()
        }
        UpdateConfigService.updateConfig(context, config)
    }

    /**
     * Accepts two config formats. A JSON object with a tm value is passed on unchanged. Anything
     * else is treated as the old format: its connection fields update the stored credentials, and
     * the rest is converted by MigrationHelper.
     */
    override fun remoteConfigReceive(commandId: String?, config: String) {
        try {
            wiaTagLogger.log("command received: old update config")
            // A string that is not a JSON object throws here and ends in the catch below, which
            // only logs the message.
            val json = JsonParser.parseString(config).asJsonObject!!
            if (json.checkLong("tm") != null) {
                UpdateConfigService.updateConfig(context, config)
                wiaTagLogger.log("received new config = $config")
                return
            }
            // the unit password is kept out of the log
            val loggedConfig = json.deepCopy().apply { remove("unit_password") }
            wiaTagLogger.log("received old config = $loggedConfig")
            var isCredentialsChanged = false
            // If no credentials are stored, the !! throws; the exception is caught and logged, and
            // nothing from the old config is applied.
            val credentials = preferences.getCredentials()!!

            json.checkString("server_host")?.let {
                credentials.host = it
                isCredentialsChanged = true
            }

            json.checkInt("server_port")?.let {
                credentials.port = it
                isCredentialsChanged = true
            }

            json.checkString("unique_id")?.let {
                credentials.uid = it
                isCredentialsChanged = true
            }

            // This key is read after unique_id, so when both are present unit_id wins.
            json.checkString("unit_id")?.let {
                credentials.uid = it
                isCredentialsChanged = true
            }

            json.checkString("unit_password")?.let {
                credentials.pass = it
                isCredentialsChanged = true
            }

            // If any field changed, MessageManager is set up again with the full merged
            // credentials, and chat and commands are turned back on.
            if (isCredentialsChanged) {
                preferences.setCredentials(credentials)
                MessageManager.initWithHost(context,
                    credentials.host, credentials.port, credentials.uid, credentials.pass)
                MessageManager.useChat(true)
                MessageManager.useCommands(true)
            }

            val helper = MigrationHelper()
            val preferencesOldConfig = preferences.getConfig()
            // tm is stamped with the current time in seconds; for example, 12,345,678 ms becomes
            // 12,345.
            preferencesOldConfig.tm = Date().time / 1000
            // If the conversion returns null, the method returns without updating the config. The
            // helper's messages go to the app log.
            val oldConfigConverted =
                helper.convertOldConfig(oldConfigJo = json, currentConfig = preferencesOldConfig) { msg ->
                    wiaTagLogger.log(msg)
                } ?: return
            UpdateConfigService.updateConfig(context, oldConfigConverted.toString())
            return
        } catch (e: Exception) {
            wiaTagLogger.log(e.message ?: "Unknown Exception")
        }
    }

    /**
     * time is taken as minutes: 5 stores a stop time 300,000 ms from now and passes 300 to the
     * alarm. A null, zero or negative time starts tracking with no scheduled stop.
     */
    override fun onStartServiceCommand(commandId: String, time: Int?) {
        if (notLoggedIn()) return
        LocationTrackingService.start(context, LocationTrackingService.START_BY_REMOTE_COMMAND)
        if (time != null && time != 0 && time > 0) {
            preferences.setTimeToStopByCommandInterval(System.currentTimeMillis() + time * 60000)
            alarmsHelper.setStopServiceByCommandDurationAlarm(time * 60L)
        }
        wiaTagLogger.log("command received: start tracking")
    }

    /**
     * Clears the stop time stored by a timed start, resetting it to 0, and cancels its alarm.
     */
    override fun onStopServiceCommand(commandId: String) {
        if (notLoggedIn()) return
        LocationTrackingService.stop(context)
        preferences.setTimeToStopByCommandInterval(0)
        alarmsHelper.cancelStopServiceByCommandDurationAlarm()
        wiaTagLogger.log("command received: stop tracking")
    }

    override fun getPosition(commandId: String) {
        if (notLoggedIn()) return
        CurrentLocationService.sendCurrentLocation(context)
        wiaTagLogger.log("command received: get position")
    }

    /**
     * Counts as logged in when a KEY_CREDENTIALS string exists in unit_preferences; the string's
     * content is not checked.
     */
    private fun notLoggedIn(): Boolean {
        return context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
            .getString("KEY_CREDENTIALS", null) == null
    }

    /**
     * startsWith matches this prefix case-sensitively, so a message starting with "BLEID:" is
     * treated as ordinary chat.
     */
    private var BLE_ID_COMMAND = "bleid:"
}
