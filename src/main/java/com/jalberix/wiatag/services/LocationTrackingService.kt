/*
 * Runs location tracking as a foreground service and picks one of four trackers from the operation
 * mode in the stored config. Callers use the companion's start, reStart and stop helpers, which
 * send an Intent carrying an action plus a start or stop code, and onStartCommand acts on that
 * action. A START stops every tracker, promotes the service to foreground, marks it as expected to
 * be running, starts the tracker for the mode, then reports, logs and announces the start. A STOP
 * halts the trackers, clears the stored state and stops the service, and onDestroy stops the
 * trackers again and shuts BLE down.
 */
package com.jalberix.wiatag.services

import android.Manifest
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.isActivityRecognitionGranted
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.trackers.CustomContinuousCollectionTracker
import com.jalberix.wiatag.trackers.CustomFlashesTracker
import com.jalberix.wiatag.trackers.LiteTracker
import com.jalberix.wiatag.trackers.StandardTracker
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.LocationServiceModel
import com.jalberix.wiatag.widgets.WidgetUtils
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors
import javax.inject.Inject

@AndroidEntryPoint
class LocationTrackingService : Hilt_LocationTrackingService() {

    companion object {
        const val STOP_SERVICE = "stop_service"
        const val START_SERVICE = "start_service"
        const val RESTART_SERVICE = "restart_service"
        const val LOCATION_DEFAULT = "location_default"
        const val LOCATION_BALANCED_POWER = "location_balanced_power"
        const val KEY_SEND_TIMEOUT = "key_send_timeout"
        const val STOP_CODE = "STOP_CODE"
        const val START_CODE = "START_CODE"
        const val STOP_BY_SCHEDULE = "STOP_BY_SCHEDULE"
        const val ACTIVITY_DETECTED = "ACTIVITY_DETECTED"

        // S_ON Start codes
        const val START_BY_USER = 1
        /**
         * These values travel as the START_CODE extra and are turned into log text by
         * getStartReasonText; only RESTART changes behaviour, by suppressing sendSONEvent(1).
         */
        const val START_AFTER_IDLE = 2
        const val START_AFTER_KILL = 3
        const val START_AFTER_REBOOT = 4
        const val START_BY_REMOTE_COMMAND = 5
        const val START_CHARGING_ON = 6
        const val START_CHARGING_OFF = 7
        const val START_BY_SCHEDULE = 8
        const val RESTART = 9

        // Modes
        const val STANDARD_MODE = 0
        /**
         * Compared with config.operationMode.mode in onStartCommand; a null mode counts as
         * STANDARD_MODE, and any other number starts no tracker.
         */
        const val LITE_MODE = 1
        const val CUSTOM_MODE = 2

        /**
         * Sends a START intent only when fine location is granted; otherwise it logs the reason
         * text and returns. Any exception raised while sending is caught and logged, so callers
         * never see it.
         */
        fun start(context: Context, startCode: Int = START_BY_USER) {
            val wiaTagLogger = context.applicationContext.getWiaTagLogger()
            try {
                if (!PermissionHelper.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    val reason = getStartReasonText(startCode)
                    val errorMessage = "Could not start LocationTrackingService: $reason: ACCESS_FINE_LOCATION missing"
                    Log.e("LocationTracking", errorMessage)
                    wiaTagLogger.log("Cannot start LocationTrackingService $reason: ACCESS_FINE_LOCATION missing")
                    return
                }
                val intent = Intent(context, LocationTrackingService::class.java).apply {
                    action = START_SERVICE
                    putExtra(START_CODE, startCode)
                }
                // A service started this way must call startForeground soon after, which the
                // START_SERVICE branch of onStartCommand does.
                ContextCompat.startForegroundService(context, intent)
            } catch (e: Exception) {
                val reason = getStartReasonText(startCode)
                val errorMessage = "Could not start LocationTrackingService $reason: ${e.message}"
                Log.e("LocationTracking", errorMessage, e)
                wiaTagLogger.log("Cannot start LocationTrackingService $reason: ${e.message}")
            }
        }

        /**
         * Unlike start, this skips the permission check, and the RESTART code makes onStartCommand
         * skip sendSONEvent(1) while still logging the start.
         */
        fun reStart(context: Context) {
            val wiaTagLogger = context.applicationContext.getWiaTagLogger()
            try {
                val intent = Intent(context, LocationTrackingService::class.java).apply {
                    action = START_SERVICE
                    putExtra(START_CODE, RESTART)
                }
                ContextCompat.startForegroundService(context, intent)
            } catch (e: Exception) {
                val errorMessage = "Could not restart LocationTrackingService: ${e.message}"
                Log.e("LocationTracking", errorMessage, e)
                wiaTagLogger.log("Cannot restart LocationTrackingService: ${e.message}")
            }
        }

        /**
         * The stop goes through onStartCommand rather than stopService, so stopTracking runs in
         * full; with the default empty stopCode no stop notification is shown.
         */
        fun stop(context: Context, stopCode: String = "") {
            val intent = Intent(context, LocationTrackingService::class.java).apply {
                action = STOP_SERVICE
                putExtra(STOP_CODE, stopCode)
            }
            val wiaTagLogger = context.applicationContext.getWiaTagLogger() // Передаем контекст приложения
            try {
                context.startService(intent)
            } catch (e: IllegalStateException) {
                Log.e("LocationTracking", "Force stopping LocationTrackingService: ${e.message}", e)
                wiaTagLogger.log("Force stopping LocationTrackingService: ${e.message}")
                context.stopService(intent)
            } catch (e: Exception) {
                Log.e("LocationTracking", "Failed to stop LocationTrackingService: ${e.message}", e)
                wiaTagLogger.log("Failed to stop LocationTrackingService: ${e.message}")
            }
        }

        /**
         * For example 4 gives "AFTER_REBOOT", and a missing extra read as -1 gives
         * "UNKNOWN_CODE_-1".
         */
        private fun getStartReasonText(code: Int): String {
            return when (code) {
                START_BY_USER -> "BY_USER"
                START_AFTER_IDLE -> "AFTER_IDLE"
                START_AFTER_KILL -> "AFTER_KILL"
                START_AFTER_REBOOT -> "AFTER_REBOOT"
                START_BY_REMOTE_COMMAND -> "BY_REMOTE_COMMAND"
                START_CHARGING_ON -> "CHARGING_ON"
                START_CHARGING_OFF -> "CHARGING_OFF"
                START_BY_SCHEDULE -> "BY_SCHEDULE"
                RESTART -> "RESTART"
                else -> "UNKNOWN_CODE_$code"
            }
        }

        /**
         * Companion functions get no field injection, so the logger is fetched through a Hilt
         * entry point from the application context.
         */
        private fun Context.getWiaTagLogger(): WiaTagLogger {
            val entryPoint = EntryPointAccessors.fromApplication(
                this,
                LoggerEntryPoint::class.java
            )
            return entryPoint.getWiaTagLogger()
        }
    }

    @Inject
    lateinit var eventObservable: EventObservable

    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var serviceModel: LocationServiceModel

    /**
     * Created once in onCreate and reused for every START; stopAllTrackers relies on all four
     * being initialised.
     */
    private lateinit var standardTracker: StandardTracker
    private lateinit var liteTracker: LiteTracker
    private lateinit var customFlashesTracker: CustomFlashesTracker
    private lateinit var customContinuousTracker: CustomContinuousCollectionTracker

    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        // Must run first because Hilt injects preferences and wiaTagLogger here, and the trackers
        // below take them.
        super.onCreate()
        standardTracker = StandardTracker(application, preferences, wiaTagLogger)
        liteTracker = LiteTracker(application)
        customFlashesTracker = CustomFlashesTracker(application, preferences)
        customContinuousTracker = CustomContinuousCollectionTracker(application, preferences)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        Log.d("DDDDD", "onStartCommand")
        // A null intent or an unknown action skips both branches, but BLE is still restarted and
        // the widget still updated below.
        intent?.run {
            when (action) {
                START_SERVICE -> {
                    // Stopping every tracker first means a repeated START never leaves a
                    // previously started tracker running beside the new one.
                    stopAllTrackers()
                    NotificationsHelper(applicationContext).hideStopNotification()
                    // From Q on the location foreground type is passed; if promotion fails the
                    // service stops itself and returns START_NOT_STICKY, also skipping the BLE
                    // restart and widget broadcast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try {
                            ServiceCompat.startForeground(
                                this@LocationTrackingService,
                                NotificationsHelper.MAIN_NOTIFICATION_ID,
                                NotificationsHelper(applicationContext).createMainNotification(),
                                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                            )
                        } catch (e: Exception) {
                            Log.e("LocationTracking", "Could not start LocationTrackingService: ${e.message}", e)
                            wiaTagLogger.log("Could not start LocationTrackingService: ${e.message}")
                            stopSelf()
                            return Service.START_NOT_STICKY
                        }
                    } else {
                        startForeground(
                            NotificationsHelper.MAIN_NOTIFICATION_ID,
                            NotificationsHelper(applicationContext).createMainNotification()
                        )
                    }
                    // Written only after the service has reached the foreground.
                    preferences.setIsServiceShouldBeRunning(this@LocationTrackingService, true)

                    val config = preferences.config
                    when (config.operationMode?.mode ?: STANDARD_MODE) {
                        STANDARD_MODE -> {
                            startStandardTracking()
                        }

                        LITE_MODE -> {
                            startLiteTracking()
                        }

                        CUSTOM_MODE -> {
                            startCustomTracking(config = config)
                        }
                    }
                    // A missing START_CODE reads as -1, which is not RESTART, so S_ON 1 is still
                    // sent.
                    if (getIntExtra(START_CODE, -1) != RESTART)
                        serviceModel.sendSONEvent(1)
                    // Inside run the receiver is the Intent, so this passes the intent, not the
                    // service.
                    logSONEvent(this)
                    eventObservable.notify(Event.LOCATION_SERVICE_STARTED)
                }
                STOP_SERVICE -> {
                    stopTracking()
                    val stopCode = getStringExtra(STOP_CODE)
                    // Only a scheduled stop shows the stop notification; the next START hides it
                    // again.
                    if (stopCode == STOP_BY_SCHEDULE) {
                        NotificationsHelper(applicationContext).showStopNotification()
                    }
                }
            }
        }

        (applicationContext as MainApplication).restartBle()
        // Sent with true after every command that gets this far, STOP included; onDestroy sends
        // false.
        sendBroadcast(WidgetUtils.updateServiceStatusWidgetIntent(applicationContext, true))

        // If the process is killed, the system recreates the service and redelivers the last
        // intent, so the same action and start code are handled again.
        return Service.START_REDELIVER_INTENT
    }

    /**
     * For example a START_CODE of 9 logs "S_ON = 1(9 = RESTART)".
     */
    private fun logSONEvent(intent: Intent) {
        val startCode = intent.getIntExtra(START_CODE, -1)
        val reasonText = getStartReasonText(startCode)
        wiaTagLogger.log("S_ON = 1($startCode = $reasonText)")
    }

    /**
     * Both intervals fall back to 1 when missing and are raised to 1 when below it, so a stored 0
     * becomes 1.
     */
    private fun startCustomTracking(config: Config) {
        var collectionInterval = config.operationMode?.custom?.dataCollectionTimeout ?: 1L
        collectionInterval = if (collectionInterval < 1) 1L else collectionInterval

        var sendInterval = config.operationMode?.custom?.dataSendingTimeout ?: 1L
        sendInterval = if (sendInterval < 1) 1L else sendInterval

        // Only a source of 0 selects balanced power; any other value, or none, selects the default
        // source.
        val locationSource =
            if (config.operationMode?.custom?.locationSource == 0) LOCATION_BALANCED_POWER else LOCATION_DEFAULT
        // Heartbeat stays null unless enabled, even when a timeout is stored.
        val heartbeatTimeout =
            if (config.operationMode?.custom?.heartbeatEnable == true)
                config.operationMode?.custom?.heartbeatTimeout
            else null

        // Example: collection 120 and sending 300 choose the flashes tracker with withTimer true;
        // collection 30 chooses the continuous tracker, which gets no such flag.
        val flushOnStop = sendInterval > collectionInterval
        if (collectionInterval >= 60) {
            customFlashesTracker.start(
                collectingIntervalSeconds = collectionInterval,
                sendInterval = sendInterval,
                withTimer = flushOnStop,
                heartbeatIntervalSeconds = heartbeatTimeout,
                locationSource = locationSource
            )
        } else {
            customContinuousTracker.start(
                requestIntervalSeconds = collectionInterval,
                sendIntervalSeconds = sendInterval,
                heartbeatIntervalSeconds = heartbeatTimeout,
                locationSource = locationSource
            )
        }
    }

    /**
     * A missing activity recognition permission is only logged; the lite tracker has already been
     * started.
     */
    private fun startLiteTracking() {
        liteTracker.start()
        wiaTagLogger.log("tracking started. mode = $LITE_MODE, collection = ")
        val context = application.applicationContext
        if (!isActivityRecognitionGranted(context)) {
            wiaTagLogger.log("Permission ACTIVITY_RECOGNITION is missing")
        }
    }

    private fun startStandardTracking() {
        standardTracker.start()
        wiaTagLogger.log("tracking started. mode = $STANDARD_MODE, collection = 8sec")
    }

    /**
     * Stops all four trackers whatever is running; used by START, stopTracking and onDestroy.
     */
    private fun stopAllTrackers() {
        standardTracker.stop()
        liteTracker.stop()
        customContinuousTracker.stop()
        customFlashesTracker.stop()
    }

    /**
     * Order matters: trackers stop before the stored flag and last location are cleared, S_ON 0 is
     * sent and observers are told, and only then are the notification removed and the service
     * stopped.
     */
    private fun stopTracking() {
        stopAllTrackers()

        preferences.setIsServiceShouldBeRunning(this, false)
        preferences.latestObtainedLocation = null
        serviceModel.sendSONEvent(0)

        eventObservable.notify(Event.LOCATION_SERVICE_STOPPED)
        wiaTagLogger.log("tracking stopped")
        // STOP_FOREGROUND_REMOVE also removes the main notification.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    /**
     * Stops the trackers again because the service can be destroyed without a STOP command, for
     * example through the stopService fallback; stopBle balances restartBle from onStartCommand.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopAllTrackers()

        (applicationContext as MainApplication).stopBle()
        sendBroadcast(WidgetUtils.updateServiceStatusWidgetIntent(applicationContext, false))
    }
}
