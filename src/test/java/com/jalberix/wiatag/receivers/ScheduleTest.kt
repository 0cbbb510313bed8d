/*
 * Tests the work schedule. A Config holding a Schedule goes into preferences, ScheduleManager arms
 * one ScheduleReceiver alarm for the next interval boundary, and firing that alarm starts or stops
 * LocationTrackingService. Intervals are seconds from midnight, per DaysOfWeek. The start alarm
 * honours the user's schedule switch, and the stop alarm yields to a command interval that runs
 * longer.
 */
package com.jalberix.wiatag.receivers

import android.app.AlarmManager
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.TestApp
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.DaysOfWeek
import com.jalberix.wiatag.data.models.Interval
import com.jalberix.wiatag.data.models.Schedule
import com.jalberix.wiatag.services.LocationTrackingService
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLooper

/** The work schedule: ScheduleManager arms ScheduleReceiver's next start or stop alarm; the alarm starts or stops tracking. */
@RunWith(RobolectricTestRunner::class)
class ScheduleTest {
    private val app get() = TestApp.context as MainApplication

    @Before
    fun setUp() = TestApp.grantOnboardingMinimum()

    /**
     * Finds the DaysOfWeek whose intValue equals Calendar.DAY_OF_WEEK for the date offset days
     * from today, so day(1) is always tomorrow.
     */
    private fun day(offset: Int) = DaysOfWeek.values().single {
        it.intValue == Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) }.get(Calendar.DAY_OF_WEEK)
    }

    /** Arms the schedule with intervals; gives the armed alarm, if any. */
    private fun arm(isOn: Boolean, intervals: Map<DaysOfWeek, List<Interval>>): ShadowAlarmManager.ScheduledAlarm? {
        app.preferences.setConfig(app, Config(schedule = Schedule(scheduleIsOn = isOn, schedules = intervals)))
        app.scheduleManager.setScheduleAlarms()
        ShadowLooper.idleMainLooper()
        // singleOrNull gives null when no schedule alarm is armed and throws if more than one is.
        return shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .singleOrNull { it.operation?.let { op -> shadowOf(op).savedIntent.component?.className } == ScheduleReceiver::class.java.name }
    }

    /**
     * Turns seconds from midnight into epoch milliseconds: 36_000 gives 10:00, 43_200 gives 12:00
     * and 86_340 gives 23:59; leftover seconds within the minute are dropped.
     */
    private fun at(dayOffset: Int, secondOfDay: Int) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, dayOffset)
        set(Calendar.HOUR_OF_DAY, secondOfDay / 3600); set(Calendar.MINUTE, secondOfDay % 3600 / 60)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @Test
    fun startAlarmBeforeAnIntervalStartsTrackingUnlessTheUserTurnedTheScheduleOff() {
        // The interval runs 10:00 to 12:00 tomorrow; now is outside it, so the armed alarm is the
        // start at 10:00.
        val alarm = arm(true, mapOf(day(1) to listOf(Interval(36_000, 43_200))))!!
        assertEquals(at(1, 36_000), alarm.triggerAtTime)
        assertEquals(ScheduleReceiver.ACTION_SCHEDULE_START, shadowOf(alarm.operation).savedIntent.action)

        // With the schedule switched off by the user, firing the start alarm starts nothing.
        app.preferences.setScheduleEnabledByUser(false)
        alarm.operation!!.send()
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(app).nextStartedService)

        app.preferences.setScheduleEnabledByUser(true)
        alarm.operation!!.send()
        ShadowLooper.idleMainLooper()
        val start = shadowOf(app).nextStartedService
        // With the switch back on, the same alarm starts tracking with START_BY_SCHEDULE.
        assertEquals(LocationTrackingService.START_BY_SCHEDULE, start.getIntExtra(LocationTrackingService.START_CODE, 0))
    }

    @Test
    fun stopAlarmInsideAnIntervalStopsTrackingUnlessAStartCommandLastsLonger() {
        // today from midnight to 23:59 (a run in the day's last minute would see tomorrow's start instead)
        val alarm = arm(true, mapOf(day(0) to listOf(Interval(0, 86_340))))!!
        assertEquals(at(0, 86_340), alarm.triggerAtTime)
        assertEquals(ScheduleReceiver.ACTION_SCHEDULE_STOP, shadowOf(alarm.operation).savedIntent.action)

        // A command interval that ends a minute from now outlasts the alarm's run, so the stop is
        // skipped.
        app.preferences.setTimeToStopByCommandInterval(System.currentTimeMillis() + 60_000)
        alarm.operation!!.send()
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(app).nextStartedService)

        // Setting it to 0 clears it; the stop then goes through, carrying STOP_BY_SCHEDULE as a
        // string extra, not an int.
        app.preferences.setTimeToStopByCommandInterval(0)
        alarm.operation!!.send()
        ShadowLooper.idleMainLooper()
        val stop = shadowOf(app).nextStartedService
        assertEquals(LocationTrackingService.STOP_SERVICE, stop.action)
        assertEquals(LocationTrackingService.STOP_BY_SCHEDULE, stop.getStringExtra(LocationTrackingService.STOP_CODE))
    }

    @Test
    fun scheduleOffArmsNothing() {
        // With the schedule off, no alarm is armed even when intervals exist.
        assertNull(arm(false, mapOf(day(1) to listOf(Interval(36_000, 43_200)))))
    }
}
