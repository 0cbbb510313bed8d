/*
 * Drives location tracking from a weekly schedule of time intervals by chaining alarm-clock
 * broadcasts. Each broadcast starts or stops LocationTrackingService according to its action.
 * setNextAlarm then finds the earliest upcoming start or stop boundary over all intervals and arms
 * a PendingIntent with request code ID_SCHEDULE that carries the matching action.
 */
package com.jalberix.wiatag.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.jalberix.wiatag.data.models.Schedule
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.isAlarmsPermissionGranted
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.scheduleIsTurnedOn
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import javax.inject.Inject

@AndroidEntryPoint
class ScheduleReceiver : Hilt_ScheduleReceiver() {

    companion object {
        const val ID_SCHEDULE: Int = 1016
        const val ACTION_SCHEDULE_STOP = "action_schedule_stop"
        const val ACTION_SCHEDULE_START = "action_schedule_start"
        const val ACTION_SET_NEXT_ALARM = "action_set_next_alarm"

        /**
         * Builds a Calendar for the given weekday and time within the current week of the year,
         * with seconds and milliseconds zeroed. If the result is before currentTimeCalendar and
         * isMoveToNextWeek is true, it moves one week ahead, so a boundary already passed this
         * week maps to next week.
         */
        fun initScheduleCalendar(
            currentTimeCalendar: Calendar,
            dayOfWeek: Int,
            hour: Int,
            minute: Int,
            isMoveToNextWeek: Boolean
        ): Calendar {
            val calendar: Calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek)
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            calendar.set(Calendar.WEEK_OF_YEAR, currentTimeCalendar.get(Calendar.WEEK_OF_YEAR))
            if (calendar.before(currentTimeCalendar) && isMoveToNextWeek) {
                calendar.add(Calendar.WEEK_OF_YEAR, 1)
            }

            return calendar
        }
    }

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var preferences: Preferences

    /**
     * Start tracking service by start time or stop if stop time and set next alarm
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // When the schedule is off, nothing is started or stopped, but setNextAlarm still runs.
        if (scheduleIsTurnedOn(preferences)) {
            when (intent.action) {
                ACTION_SCHEDULE_STOP -> {
                    // The scheduled stop is skipped while preferences.timeToStopByCommandInterval
                    // is still in the future.
                    if (!serviceWillBeStoppedByCommandInterval()) {
                        LocationTrackingService.stop(context, "STOP_BY_SCHEDULE")
                    }
                }
                ACTION_SCHEDULE_START -> {
                    LocationTrackingService.start(context, LocationTrackingService.START_BY_SCHEDULE)
                }
            }
        }

        setNextAlarm(context, intent)
    }

    private fun serviceWillBeStoppedByCommandInterval(): Boolean {
        val serviceStopTimeByCommandInterval = preferences.timeToStopByCommandInterval
        return System.currentTimeMillis() < serviceStopTimeByCommandInterval
    }

    /**
     * Reuses the received intent with its action overwritten, so the next broadcast carries START
     * or STOP. An alarm is set only when the schedule is on and a trigger time exists. From API 34
     * it also needs the alarms permission; without it, this call sets nothing.
     */
    private fun setNextAlarm(context: Context, intent: Intent) {
        val schedule = preferences.getConfig().schedule
        val calendar = Calendar.getInstance()

        val result = getNextScheduleTriggerTime(schedule, calendar)
        val nextTriggerTime = result.first
        val isServiceStart = result.second

        val alarmManager: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        intent.action = if (isServiceStart) ACTION_SCHEDULE_START else ACTION_SCHEDULE_STOP
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        val pendingIntent = PendingIntent.getBroadcast(context, ID_SCHEDULE, intent, flags)

        // nextTriggerTime is -1 when the schedule has no intervals, because both values stay -1
        // and the stop branch is chosen. The > 0 check filters that case out.
        if (schedule?.scheduleIsOn == true && nextTriggerTime > 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || isAlarmsPermissionGranted(context)) {
                alarmManager.setAlarmClock(
                    AlarmManager.AlarmClockInfo(nextTriggerTime, pendingIntent),
                    pendingIntent
                )
            }
        }
    }

    /**
     * Keeps the earliest start and the earliest stop across every interval of every weekday, each
     * moved to next week if already past. The earlier one wins, and the Boolean says whether it is
     * a start; on a tie the stop wins. Example: for Monday 09:00–17:00 at Monday 12:00, the start
     * falls to next Monday and the stop stays at today 17:00, giving (today 17:00, false).
     */
    fun getNextScheduleTriggerTime(schedule: Schedule?, currentTimeCalendar: Calendar): Pair<Long, Boolean> {
        var nextStart = -1L
        var nextStop = -1L
        val schedules = schedule?.schedules
        if (schedule != null && schedules != null) {
            for ((scheduleDay, scheduleDayDuration) in schedules) {
                for (dayDuration in scheduleDayDuration) {
                    val dayOfWeek = scheduleDay.intValue
                    // Interval bounds are seconds since midnight
                    val startHour = dayDuration.from / 3600
                    // For from = 34200: 34200 / 3600 = 9 and 34200 % 3600 / 60 = 30, giving 09:30.
                    // Leftover seconds are dropped.
                    val startMinute = dayDuration.from % 3600 / 60
                    val stopHour = dayDuration.to / 3600
                    val stopMinute = dayDuration.to % 3600 / 60
                    val notify = true

                    val startCalendar = initScheduleCalendar(currentTimeCalendar, dayOfWeek, startHour, startMinute, notify)
                    val startTriggerTime = startCalendar.timeInMillis

                    if (nextStart == -1L || startTriggerTime < nextStart) {
                        nextStart = startTriggerTime
                    }

                    val stopCalendar = initScheduleCalendar(currentTimeCalendar, dayOfWeek, stopHour, stopMinute, notify)
                    val stopTriggerTime = stopCalendar.timeInMillis

                    if (nextStop == -1L || stopTriggerTime < nextStop) {
                        nextStop = stopTriggerTime
                    }
                }
            }
        }

        val isServiceStart = nextStart < nextStop
        val nextTriggerTime = if (isServiceStart) nextStart else nextStop

        return Pair(nextTriggerTime, isServiceStart)
    }
}
