/*
 * Applies a configuration string received in an intent as a foreground service, then saves it and
 * spreads its effects through the app. onStartCommand first promotes the service to the
 * foreground, then passes the string and the stored config to Config.updateFromString. A
 * successful result has its schedules rebuilt, is saved to Preferences, re-arms the schedule
 * alarms, notifies listeners and restarts location tracking where needed. The result is then
 * reported back through SendConfigUseCase, and the service stops itself only after that call
 * returns. Callers start it through the companion's updateConfig.
 */
package com.jalberix.wiatag.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.google.gson.Gson
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.ScheduleManager
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendConfigUseCase
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.utils.startForegroundSafely
import com.jalberix.wiatag.utils.startForegroundServiceSafely
import com.jalberix.wiatag.utils.unionCrossedScheduleIntervals
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class UpdateConfigService : Hilt_UpdateConfigService() {

    @Inject lateinit var notificationsHelper: NotificationsHelper
    @Inject lateinit var sendConfigUseCase: SendConfigUseCase
    @Inject lateinit var preferences: Preferences
    @Inject lateinit var scheduleManager: ScheduleManager
    @Inject lateinit var eventObservable: EventObservable
    @Inject lateinit var wiaTagLogger: WiaTagLogger

    /**
     * Main-dispatcher scope, so the stopForeground and stopSelf calls after sending run on the
     * main thread.
     */
    var scope = CoroutineScope(Job() + Dispatchers.Main)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // If the service cannot enter the foreground, nothing is parsed or saved, and the system
        // is asked not to restart it.
        if (!startForegroundSafely(this, 6, notificationsHelper.createUpdateConfigNotification(), 1, wiaTagLogger)) {
            return START_NOT_STICKY
        }
        var config: Config? = null
        try {
            config = Config.updateFromString(intent?.getStringExtra(KEY_CONFIG_EXTRA), preferences.getConfig()){message ->
                wiaTagLogger.log(message)
            }
        } catch (e: Exception) {
            // On a parse failure config stays null, so the block below is skipped and the service
            // is only stopped.
            e.printStackTrace()
            e.message?.let { wiaTagLogger.log(it) }
            stopForeground(Service.STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
        config?.let { cfg ->
            cfg.schedule?.let{
                // The stored schedule list is replaced by the result of
                // unionCrossedScheduleIntervals before saving, so alarms are set from that list.
                it.schedules = it.schedules.unionCrossedScheduleIntervals()
            }
            printIntervalsDebug(cfg)
            wiaTagLogger.log("saving new received config ")
            preferences.setConfig(this, cfg)
            wiaTagLogger.log("config saved = ${Gson().toJson(cfg)}")
            // Runs after setConfig so the alarms are computed from the newly saved config.
            scheduleManager.setScheduleAlarms()
            eventObservable.notify(Event.SETTINGS_UPDATE)
            eventObservable.notify(Event.BLE_CONFIG_CHANGED)
            // Both starts can happen in one call: a running tracker is restarted as a remote
            // command, and tracking is also started if the current time falls inside the schedule.
            if (isServiceRunning(this, LocationTrackingService::class.java)) {
                LocationTrackingService.start(this, LocationTrackingService.START_BY_REMOTE_COMMAND)
            }
            if(scheduleManager.isNowInSchedule()){
                LocationTrackingService.start(this, LocationTrackingService.START_BY_SCHEDULE)
            }
            scope.launch {
                wiaTagLogger.log("sending config back after updating")
                sendConfigUseCase.invoke()
                stopForeground(Service.STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        }

        // If the process is killed before it finishes, the same intent is delivered again and the
        // config is applied once more.
        return START_REDELIVER_INTENT
    }

    private fun printIntervalsDebug(config: Config){}

    companion object {
        const val KEY_CONFIG_EXTRA = "key_config_extra"
        fun updateConfig(context: Context, config: String?) {
            val intent = Intent(context, UpdateConfigService::class.java)
            intent.putExtra(KEY_CONFIG_EXTRA, config)
            startForegroundServiceSafely(context, intent)
        }
    }
}
