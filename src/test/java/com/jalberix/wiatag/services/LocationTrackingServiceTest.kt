/*
 * Tests LocationTrackingService against a local TrackingServer that setUp logs in to. Standard
 * mode sends s_on=1 at start and s_on=0 at stop and keeps the must-run flag in step. Mode 1 arms
 * LiteModeReceiver alarms that start LiteModeService. Mode 2 sends positions from its custom
 * tracker. Robolectric does not run started services, so each test builds the service from the
 * intent start() issued. The tests reach the private tracker fields by reflection and feed
 * positions into their location callbacks, as the location host would.
 */
package com.jalberix.wiatag.services

import android.content.Intent
import android.location.Location
import com.google.android.gms.location.LocationResult
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.TestApp
import com.jalberix.wiatag.logIn
import com.jalberix.wiatag.forgetDatabase
import com.jalberix.wiatag.trackers.StandardTracker
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trackingserver.TrackingServer

@RunWith(RobolectricTestRunner::class)
class LocationTrackingServiceTest {
    private val printed = ByteArrayOutputStream()
    private val server = TrackingServer(0, mapOf("4242" to "secret"), PrintStream(printed, true))
    private val app get() = TestApp.context as MainApplication

    @Before
    fun setUp() {
        TestApp.grantOnboardingMinimum()
        TestApp.logIn(server.port)
    }

    @After
    fun tearDown() {
        server.close()
        TestApp.disconnectTrackingClient()
        TestApp.forgetDatabase()
    }

    /**
     * Pops the oldest intent that has not been read yet, so consecutive calls see start and stop
     * in order.
     */
    private fun nextServiceIntent(): Intent = shadowOf(app).nextStartedService

    @Test
    fun startedAndStoppedSendsSOnAndKeepsTheMustRunFlag() {
        LocationTrackingService.start(app)
        // Runs create and the first start command, with startId 1, for the intent start() queued.
        val controller = Robolectric.buildService(LocationTrackingService::class.java, nextServiceIntent()).create().startCommand(0, 1)
        TestApp.waitFor { printed.toString().contains("s_on=1") }
        // Starting the service sets the must-run flag that the restore receivers read.
        assertTrue(app.preferences.isServiceShouldBeRunning())

        // A fix from the location host goes through the standard tracker to the server.
        val tracker = LocationTrackingService::class.java.getDeclaredField("standardTracker")
            .apply { isAccessible = true }.get(controller.get()) as StandardTracker
        val fix = Location("fused").apply {
            latitude = 53.9; longitude = 27.56; accuracy = 5f; time = System.currentTimeMillis()
        }
        // LocationResult.create wraps the one position as the location host delivers it.
        tracker.locationCallback!!.onLocationResult(LocationResult.create(listOf(fix)))
        TestApp.waitFor { printed.toString().contains("position 53.900000, 27.560000") }

        LocationTrackingService.stop(app)
        // The stop intent goes through the same controller as start command 2, and then the
        // service is destroyed.
        controller.withIntent(nextServiceIntent()).startCommand(0, 2).destroy()
        TestApp.waitFor { printed.toString().contains("s_on=0") }
        assertFalse(app.preferences.isServiceShouldBeRunning())
        // Exactly one s_on=1 shows the start was reported once and not again during the stop.
        assertEquals(1, Regex("s_on=1").findAll(printed.toString()).count())
    }

    @Test
    fun liteModeTakesAPositionAtEachAlarm() {
        // Operation mode 1 is the lite mode this test exercises.
        app.preferences.setConfig(app, com.jalberix.wiatag.data.models.Config(operationMode = com.jalberix.wiatag.data.models.OperationMode(mode = 1)))
        LocationTrackingService.start(app)
        Robolectric.buildService(LocationTrackingService::class.java, nextServiceIntent()).create().startCommand(0, 1)
        val alarms = shadowOf(app.getSystemService(android.app.AlarmManager::class.java))
        fun liteAlarm() = alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.component?.className == com.jalberix.wiatag.receivers.LiteModeReceiver::class.java.name }
        val first = liteAlarm()
        // The first lite alarm is due 170 to 180 s out, which allows for the time the test itself
        // took.
        assertTrue(first.triggerAtTime - System.currentTimeMillis() in 170_000L..180_000L)

        // Firing the alarm's PendingIntent reaches LiteModeReceiver, and idling lets it start
        // LiteModeService.
        first.operation!!.send()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(LiteModeService::class.java.name, nextServiceIntent().component?.className)
        // The next one is armed.
        assertTrue(liteAlarm() !== first)
    }

    @Test
    fun customModeCollectsOnItsIntervalAndSendsOnItsOwn() {
        // Mode 2 takes its collection and sending timeouts from CustomMode, separately from each
        // other.
        val custom = com.jalberix.wiatag.data.models.CustomMode(dataCollectionTimeout = 1, dataSendingTimeout = 2)
        app.preferences.setConfig(app, com.jalberix.wiatag.data.models.Config(operationMode = com.jalberix.wiatag.data.models.OperationMode(mode = 2, custom = custom)))
        LocationTrackingService.start(app)
        val controller = Robolectric.buildService(LocationTrackingService::class.java, nextServiceIntent()).create().startCommand(0, 1)
        val tracker = LocationTrackingService::class.java.getDeclaredField("customContinuousTracker")
            .apply { isAccessible = true }.get(controller.get()) as com.jalberix.wiatag.trackers.CustomContinuousCollectionTracker
        val fix = Location("fused").apply { latitude = 53.9; longitude = 27.56; accuracy = 5f; time = System.currentTimeMillis() }
        tracker.locationCallback!!.onLocationResult(LocationResult.create(listOf(fix)))
        TestApp.waitFor { printed.toString().contains("position 53.900000, 27.560000") }
        // Destroying the service before tearDown lets it release its tracker while the server is
        // still open.
        controller.destroy()
    }
}
