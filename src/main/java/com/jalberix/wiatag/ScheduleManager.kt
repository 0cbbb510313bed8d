/*
 * Checks whether now falls inside a configured schedule interval, and asks ScheduleReceiver to set
 * its next alarm. Intervals are seconds since midnight keyed by day, and
 * ScheduleReceiver.initScheduleCalendar turns them into calendars. preferences is field-injected
 * and must be set before isNowInSchedule runs.
 */
package com.jalberix.wiatag

import android.content.Context
import android.content.Intent
import android.os.Build
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.receivers.ScheduleReceiver
import java.util.Calendar
import javax.inject.Inject

class ScheduleManager @Inject constructor(val context: Context) {

    @Inject
    lateinit var preferences: Preferences

    fun setScheduleAlarms() {
        // On Android 14+ nothing is sent when isAlarmsPermissionGranted returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (!isAlarmsPermissionGranted(context)) {
                return
            }
        }
        context.sendBroadcast(Intent(context, ScheduleReceiver::class.java).apply {
            action = "action_set_next_alarm"
        })
    }

    fun isNowInSchedule(): Boolean {
        val now: Calendar = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        val schedules = preferences.config.schedule?.schedules

        schedules?.forEach {
            for (interval in it.value) {
                val day = it.key.intValue
                // Example: from = 30600 gives 30600 / 3600 = 8 and (30600 % 3600) / 60 = 30, i.e.
                // 08:30; leftover seconds are dropped.
                val startHour: Int = interval.from / 3600
                val startMinute: Int = (interval.from % 3600) / 60
                val endHour: Int = interval.to / 3600
                val endMinute: Int = (interval.to % 3600) / 60

                // Both bounds are exclusive, so exactly the start or end minute counts as outside;
                // the first match returns.
                if (
                    now.after(
                        ScheduleReceiver.initScheduleCalendar(now, day, startHour, startMinute, false)
                    ) &&
                    now.before(
                        ScheduleReceiver.initScheduleCalendar(now, day, endHour, endMinute, false)
                    )
                ) {
                    return true
                }
            }
        }

        // Also reached when no schedule is configured.
        return false
    }
}
