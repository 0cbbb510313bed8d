/*
 * Schedules and cancels one-shot alarms that broadcast to the app's receivers, all through
 * AlarmManager.setAlarmClock. Each alarm has its own request code and action, so a PendingIntent
 * rebuilt with the same pair matches the scheduled one and can replace or cancel it. The
 * check-service and lite-mode intents are built once and reused, while the others are rebuilt on
 * each call. setAlarms registers the doze receiver and starts the check-service loop, and
 * cancelAlarms undoes both along with the wake-up alarm.
 */
package com.jalberix.wiatag.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.PowerManager
import com.jalberix.wiatag.isAlarmsPermissionGranted

class AlarmsHelper(val context: Context) {

    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    companion object {
        private const val ID_CHECK_SERVICE = 1001
        private const val ID_HEARTBEAT = 1002
        private const val ID_HEARTBEAT_CHECKER = 1003
        private const val ID_LITE_MODE = 1004
        private const val ID_STOP_BY_COMMAND = 1005
        private const val ID_WAKE_UP = 1006
    }

    var dozeModeReceiver: DozeModeReceiver = DozeModeReceiver()
    private var checkServiceAlarmIntent: PendingIntent = createPendingIntent(
        ID_CHECK_SERVICE, CheckServiceReceiver.ACTION_CHECK_SERVICE, CheckServiceReceiver::class.java
    )
    private var liteModeAlarmIntent: PendingIntent = createPendingIntent(
        ID_LITE_MODE, "action_start_lite_mode", LiteModeReceiver::class.java
    )
    private var heartBeatAlarmIntent: PendingIntent? = null
    private var heartBeatCheckerAlarmIntent: PendingIntent? = null
    private var stopServiceByCommandDurationAlarmIntent: PendingIntent? = null

    fun setStopServiceByCommandDurationAlarm(intervalSeconds: Long) {
        // Cancels the earlier alarm and its PendingIntent before building a new one for the same
        // request code.
        cancelStopServiceByCommandDurationAlarm()
        stopServiceByCommandDurationAlarmIntent = createPendingIntent(
            ID_STOP_BY_COMMAND,
            "action_stop_service_by_command_duration",
            StopServiceByCommandDurationReceiver::class.java
        )
        stopServiceByCommandDurationAlarmIntent?.let { setAlarm(context, intervalSeconds, it) }
    }

    fun cancelStopServiceByCommandDurationAlarm() {
        try {
            stopServiceByCommandDurationAlarmIntent?.let { alarmManager.cancel(it) }
        } catch (e: Exception) { }
        // Cancelling the PendingIntent itself, beyond the AlarmManager entry, invalidates it so
        // the next getBroadcast creates a fresh one.
        stopServiceByCommandDurationAlarmIntent?.cancel()
    }

    /**
     * Registered at runtime for device idle-mode changes; cancelAlarms unregisters it and
     * tolerates it already being unregistered.
     */
    private fun registerReceivers() {
        context.registerReceiver(
            dozeModeReceiver,
            IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
        )
    }

    fun setHeartBeatAlarmFirstTime() {
        setHeartBeatAlarm(2)
    }

    fun setHeartBeatAlarm(intervalSeconds: Long) {
        // Cancel previous alarm if exists
        heartBeatAlarmIntent?.cancel()
        // Create a new PendingIntent and store it
        heartBeatAlarmIntent = createPendingIntent(
            ID_HEARTBEAT, "ACTION_SEND_HEARTBEAT", HeartBeatReceiver::class.java
        )
        setAlarm(context, intervalSeconds, heartBeatAlarmIntent!!)
    }

    /**
     * Trigger time is now plus intervalSeconds * 1000, so 2 gives an alarm about 2000 ms out, and
     * the same PendingIntent also serves as the alarm clock's show intent. On API 34 and above, no
     * alarm is set when isAlarmsPermissionGranted returns false.
     */
    private fun setAlarm(context: Context, intervalSeconds: Long, pendingIntent: PendingIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !isAlarmsPermissionGranted(context)) {
            return
        }
        alarmManager.setAlarmClock(
            AlarmManager.AlarmClockInfo(
                System.currentTimeMillis() + intervalSeconds * 1000, pendingIntent
            ), pendingIntent
        )
    }

    fun setHeartBeatCheckerAlarm() {
        // Cancel previous alarm if exists
        heartBeatCheckerAlarmIntent?.cancel()
        // Create a new PendingIntent and store it
        heartBeatCheckerAlarmIntent = createPendingIntent(
            ID_HEARTBEAT_CHECKER,
            "ACTION_CHECK_HEARTBEAT",
            HeartBeatCheckerReceiver::class.java
        )
        // The checker fires 600 s, ten minutes, after each call.
        setAlarm(context, 600L, heartBeatCheckerAlarmIntent!!)
    }

    /**
     * Only the AlarmManager entry is removed; the stored PendingIntent stays valid, unlike in the
     * stop-by-command cancel.
     */
    fun cancelHeartBeatAlarm() {
        try {
            heartBeatAlarmIntent?.let { alarmManager.cancel(it) }
        } catch (_: Exception) { }
    }

    fun cancelHeartBeatCheckerAlarm() {
        try {
            heartBeatCheckerAlarmIntent?.let { alarmManager.cancel(it) }
        } catch (_: Exception) { }
    }

    fun setAlarms() {
        registerReceivers()
        setCheckServiceAlarm()
    }

    fun cancelAlarms() {
        cancelWakeAfterDozeAlarm()
        cancelCheckServiceAlarm()

        try {
            context.unregisterReceiver(dozeModeReceiver)
        } catch (_: Exception) {
            // already unregistered
        }
    }

    /**
     * The same PendingIntent is passed each time, so a new call replaces the pending check instead
     * of adding a second one; the default is 60 s.
     */
    fun setCheckServiceAlarm(intervalSeconds: Long = 60) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !isAlarmsPermissionGranted(context)) {
            return
        }

        try {
            alarmManager.setAlarmClock(
                AlarmManager.AlarmClockInfo(
                    System.currentTimeMillis() + intervalSeconds * 1000, checkServiceAlarmIntent
                ), checkServiceAlarmIntent
            )
        } catch (_: Exception) { }
    }

    fun cancelCheckServiceAlarm() {
        try {
            alarmManager.cancel(checkServiceAlarmIntent)
        } catch (_: Exception) { }
    }

    fun setLiteModeAlarm() {
        cancelLiteModeAlarm()
        // Gated on canScheduleExactAlarms from API 31 rather than the helper used by the other
        // alarms; fires 180000 ms, three minutes, later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            return
        }

        alarmManager.setAlarmClock(
            AlarmManager.AlarmClockInfo(
                System.currentTimeMillis() + 180000,
                liteModeAlarmIntent
            ), liteModeAlarmIntent
        )
    }

    fun cancelLiteModeAlarm() {
        alarmManager.cancel(liteModeAlarmIntent)
    }

    /**
     * The PendingIntent is not stored: cancelWakeAfterDozeAlarm rebuilds an equal one from the
     * same code, action and receiver.
     */
    fun setWakeAfterDozeAlarm() {
        val pi = createPendingIntent(
            ID_WAKE_UP, "START_ALARM", WakeAfterDozeReceiver::class.java
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !isAlarmsPermissionGranted(context)) {
            return
        }

        alarmManager.setAlarmClock(
            AlarmManager.AlarmClockInfo(
                System.currentTimeMillis() + 2000, pi
            ), pi
        )
    }

    fun cancelWakeAfterDozeAlarm() {
        val pi = createPendingIntent(
            ID_WAKE_UP,
            "START_ALARM",
            WakeAfterDozeReceiver::class.java
        )
        alarmManager.cancel(pi)
        pi.cancel()
    }

    private fun createPendingIntent(
        requestCode: Int, action: String, clazz: Class<*>
    ): PendingIntent {
        // The intent names its receiver class and carries the action, and FLAG_UPDATE_CURRENT
        // reuses an existing matching PendingIntent; FLAG_IMMUTABLE is added from API 31, where a
        // mutability flag is required.
        return PendingIntent.getBroadcast(
            context, requestCode, Intent(context, clazz).apply { this.action = action },
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
    }
}
