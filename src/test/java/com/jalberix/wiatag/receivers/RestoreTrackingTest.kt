/*
 * Checks which restart path brings LocationTrackingService back, and with which START_CODE. Boot,
 * package replacement, the wake-after-doze alarm and the service-checker alarm each start the
 * service only while preferences say tracking should run. The helpers send a broadcast or fire an
 * alarm, idle the main looper, and return the popped started-service intent.
 */
package com.jalberix.wiatag.receivers

import android.app.AlarmManager
import android.content.Intent
import android.os.PowerManager
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.TestApp
import com.jalberix.wiatag.services.LocationTrackingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Tracking that must run comes back after a reboot, an app update, doze and a kill, each with its start code. */
@RunWith(RobolectricTestRunner::class)
class RestoreTrackingTest {
    private val app get() = TestApp.context as MainApplication

    @Before
    fun setUp() = TestApp.grantOnboardingMinimum()

    private fun broadcast(intent: Intent): Intent? {
        app.sendBroadcast(intent)
        ShadowLooper.idleMainLooper()
        return shadowOf(app).nextStartedService
    }

    /**
     * Null when nothing started, and 0 when the intent carries no start code.
     */
    private fun startCode(intent: Intent?) = intent?.getIntExtra(LocationTrackingService.START_CODE, 0)

    private fun fireAlarmOf(receiver: Class<*>): Intent? {
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .last { shadowOf(it.operation!!).savedIntent.component?.className == receiver.name }
        alarm.operation!!.send()
        ShadowLooper.idleMainLooper()
        return shadowOf(app).nextStartedService
    }

    @Test
    fun bootAndUpdateRestartOnlyTrackingThatMustRun() {
        // With the must-run flag unset, a boot starts nothing.
        assertNull(broadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName)))
        app.preferences.setIsServiceShouldBeRunning(app, true)
        assertEquals(LocationTrackingService.START_AFTER_REBOOT, startCode(broadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))))
        // A package replacement restarts with START_AFTER_KILL, not the reboot code.
        assertEquals(LocationTrackingService.START_AFTER_KILL, startCode(broadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))))
    }

    @Test
    fun dozeAndCheckAlarmsRestartTrackingThatMustRun() {
        app.preferences.setIsServiceShouldBeRunning(app, true)
        app.setDozeAndCheckerAlarms()
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsDeviceIdleMode(true)
        // The result is discarded, which takes any service this broadcast started off the queue so
        // the next read sees only the alarm's.
        broadcast(Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED))
        assertEquals(LocationTrackingService.START_AFTER_IDLE, startCode(fireAlarmOf(WakeAfterDozeReceiver::class.java)))
        assertEquals(LocationTrackingService.START_AFTER_KILL, startCode(fireAlarmOf(CheckServiceReceiver::class.java)))

        app.preferences.setIsServiceShouldBeRunning(app, false)
        // Once the flag is cleared, the checker alarm starts nothing.
        assertNull(fireAlarmOf(CheckServiceReceiver::class.java))
    }
}
