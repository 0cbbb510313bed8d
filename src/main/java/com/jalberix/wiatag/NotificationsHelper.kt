/*
 * Builds the app's notifications: each public create method picks a title string and an icon and
 * hands them to buildNotification, which registers a channel first and then assembles the
 * Notification with NotificationCompat. Status notifications keep the defaults: the shared
 * channel, low priority, FLAG_FOREGROUND_SERVICE and a tap intent that opens MainActivity. The
 * photo-request and chat notifications pass a caller-supplied channel, vibration, sound and an
 * intent tagged with ACTION_PHOTO. showStopNotification and hideStopNotification post and cancel
 * one notification under the same STOP_SERVICE_NOTIFICATION_ID.
 */
package com.jalberix.wiatag

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.CATEGORY_MESSAGE
import androidx.core.app.NotificationCompat.CATEGORY_SERVICE
import androidx.core.app.NotificationManagerCompat
import com.jalberix.wiatag.presentation.MainActivity
import javax.inject.Inject

class NotificationsHelper @Inject constructor(private val context: Context) {

    @TargetApi(Build.VERSION_CODES.O)
    fun createCurrentLocationNotification(): Notification {
        return buildNotification(
            context.getString(R.string.obtaining_your_current_location),
            R.drawable.ic_near_me_24px
        )
    }

    fun createSOSNotification(): Notification {
        return buildNotification(
            context.getString(R.string.sending_sos),
            R.drawable.ic_baseline_error_24
        )
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun createMainNotification(): Notification {
        return buildNotification(
            context.getString(R.string.tracking_is_on),
            R.drawable.icon_logo
        )
    }

    fun createSendImageNotification(): Notification {
        return buildNotification(
            context.getString(R.string.sending_image),
            R.drawable.ic_baseline_photo_24
        )
    }

    fun createSendQRNotification(): Notification {
        return buildNotification(
            context.getString(R.string.sending_qr),
            R.drawable.ic_baseline_qr_code_2_24
        )
    }

    fun createSendNFCNotification(): Notification {
        return buildNotification(
            context.getString(R.string.sending_nfc),
            R.drawable.icon_logo
        )
    }

    fun createUpdateConfigNotification(): Notification {
        return buildNotification(
            context.getString(R.string.updating_config),
            R.drawable.icon_logo
        )
    }

    fun createSendLogNotification(): Notification {
        return buildNotification(
            context.getString(R.string.sending_logs),
            R.drawable.icon_logo
        )
    }

    fun createSendStatusNotification(): Notification {
        return buildNotification(
            context.getString(R.string.sending_status),
            R.drawable.icon_logo
        )
    }

    fun createSendBleStatusNotification(): Notification {
        return buildNotification(
            context.getString(R.string.sending_beacon_status),
            R.drawable.icon_logo
        )
    }

    /**
     * Unlike the status notifications, this one is auto-cancel and in the message category, turns
     * on vibration and sound for its channel, and opens MainActivity with ACTION_EXTRA set to
     * ACTION_PHOTO.
     */
    fun createGetPhotoNotification(channelId: String): Notification {
        return buildNotification(
            context.getString(R.string.you_have_received_a_photo_request),
            R.drawable.icon_logo,
            Notification.FLAG_AUTO_CANCEL,
            CATEGORY_MESSAGE,
            isNeedVibrate = true,
            isNeedSound = true,
            pendingIntent = createPhotoNotificationPendingIntent(),
            channelId = channelId
        )
    }

    /**
     * The message text becomes the title, the tap intent is the photo-request one, and
     * PRIORITY_DEFAULT replaces the PRIORITY_LOW that the status notifications keep.
     */
    fun createChatNotification(message: String, channelId: String): Notification {
        return buildNotification(
            message,
            R.drawable.icon_logo,
            Notification.FLAG_AUTO_CANCEL,
            CATEGORY_MESSAGE,
            isNeedVibrate = true,
            isNeedSound = true,
            pendingIntent = createPhotoNotificationPendingIntent(),
            channelId = channelId,
            priority = NotificationCompat.PRIORITY_DEFAULT
        )
    }

    /**
     * The defaults describe a quiet foreground-service notification, so callers override only what
     * differs; the default pendingIntent is built again on each call.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun buildNotification(
        text: String,
        iconId: Int,
        flag: Int = Notification.FLAG_FOREGROUND_SERVICE,
        category: String = CATEGORY_SERVICE,
        isNeedVibrate: Boolean = false,
        isNeedSound: Boolean = false,
        pendingIntent: PendingIntent = createNotificationPendingIntent(),
        channelId: String = CHANNEL_ID,
        priority: Int = NotificationCompat.PRIORITY_LOW
    ): Notification {
        var channelName = channelId

        // Only the shared channel gets the localized app name as its user-visible label; any other
        // channel is labelled with its raw ID, so a caller passing "chat" gets a channel named
        // "chat".
        if (channelId == CHANNEL_ID) {
            channelName = context.getString(R.string.app_name)
        }

        // Android 8+ drops notifications posted to a channel that doesn't exist, so the channel is
        // registered before every build; registering an existing ID again doesn't change its sound
        // or vibration, so the vibrate and sound choices only apply the first time.
        createNotificationChannel(isNeedVibrate, isNeedSound, channelId, channelName)

        return NotificationCompat.Builder(context, channelId)
            .setContentTitle(text)
            .setSmallIcon(iconId)
            .setAutoCancel(true)
            .setPriority(priority)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setCategory(category)
            .setContentIntent(pendingIntent)
            .build().also {
                // Assigning flags replaces every flag the builder set, including FLAG_AUTO_CANCEL
                // from setAutoCancel(true), so only the passed flag remains; default callers get
                // FLAG_FOREGROUND_SERVICE alone, and tapping them doesn't dismiss them.
                it.flags = flag
            }
    }

    @SuppressLint("ObsoleteSdkInt")
    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(
        isNeedVibrate: Boolean,
        isNeedSound: Boolean,
        channelId: String,
        channelName: String
    ) {
        val notificationManager = context.getSystemService(NotificationManager::class.java)

        // Every channel made here gets IMPORTANCE_DEFAULT; the builder's priority only matters
        // below Android 8, where channels don't exist.
        val channel =
            NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)

        if (isNeedVibrate) {
            // Values alternate off and on in milliseconds: wait 1 s, vibrate 1 s, wait 1 s,
            // vibrate 1 s, wait 1 s.
            channel.vibrationPattern = longArrayOf(1_000, 1_000, 1_000, 1_000, 1_000)
        }
        if (isNeedSound) {
            channel.setSound(
                Settings.System.DEFAULT_NOTIFICATION_URI, AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
            )
        }

        notificationManager.createNotificationChannel(channel)
    }

    private fun createNotificationPendingIntent(): PendingIntent {
        val notificationIntent = Intent(context, MainActivity::class.java)
        val pendingIntent: PendingIntent
        // Android 12 (S) and later require an explicit mutability flag, so FLAG_MUTABLE is added
        // only there; every default-intent notification uses request code 0 and the same intent,
        // so they all resolve to one token.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(
                context, 0, notificationIntent,
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0)
        }
        return pendingIntent
    }

    private fun createPhotoNotificationPendingIntent(): PendingIntent {
        val notificationIntent = Intent(context, MainActivity::class.java)
        // Extras don't make PendingIntents distinct, so a separate request code keeps this token
        // apart from the one in createNotificationPendingIntent. FLAG_UPDATE_CURRENT keeps this
        // token's extras carrying ACTION_EXTRA.
        notificationIntent.putExtra(MainActivity.ACTION_EXTRA, MainActivity.ACTION_PHOTO)

        val pendingIntent: PendingIntent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(
                context, 1, notificationIntent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            pendingIntent = PendingIntent.getActivity(
                context, 1, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        return pendingIntent
    }

    /**
     * It uses FLAG_AUTO_CANCEL instead of the foreground flag, so it is an ordinary dismissible
     * notification on the shared channel; posting it again replaces the earlier one under the same
     * ID.
     */
    fun showStopNotification() {
        NotificationManagerCompat.from(context).notify(
            STOP_SERVICE_NOTIFICATION_ID,
            buildNotification(
                context.getString(R.string.tracking_is_off),
                R.drawable.icon_logo,
                flag = Notification.FLAG_AUTO_CANCEL
            )
        )
    }

    /**
     * Uses the same ID as showStopNotification; cancelling when nothing is shown does nothing.
     */
    fun hideStopNotification() {
        NotificationManagerCompat.from(context).cancel(STOP_SERVICE_NOTIFICATION_ID)
    }

    companion object {
        /**
         * ID of the shared channel; buildNotification compares against it to choose the app-name
         * label.
         */
        private const val CHANNEL_ID = "channel"

        const val MAIN_NOTIFICATION_ID = 1
        const val CURRENT_LOCATION_NOTIFICATION_ID = 2
        const val SOS_NOTIFICATION_ID = 3
        const val SEND_IMAGE_NOTIFICATION_ID = 4
        const val SEND_QR_NOTIFICATION_ID = 5
        const val UPDATE_CONFIG_NOTIFICATION_ID = 6
        const val SEND_LOG_NOTIFICATION_ID = 7
        const val SEND_STATUS_NOTIFICATION_ID = 8
        const val STOP_SERVICE_NOTIFICATION_ID = 9
        const val SEND_NFC_NOTIFICATION_ID = 10
        const val INCOMING_CHAT_MSG_NOTIFICATION_ID = 11
        const val SEND_BLE_NOTIFICATION_ID = 12
        const val SEND_PHOTO_COMMAND_NOTIFICATION_ID = 13
        const val SEND_CHAT_NOTIFICATION_ID = 13

    }

}
