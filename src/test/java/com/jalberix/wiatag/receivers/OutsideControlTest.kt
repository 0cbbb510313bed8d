/*
 * Tests how the app reacts to other apps. Broadcasts with the package's START_SERVICE and
 * STOP_SERVICE actions start or stop LocationTrackingService, but only once logged in. A broadcast
 * to RegisterMessagesReceiver with JSON params and a position becomes a message on the local
 * TrackingServer. JUnit builds a fresh instance for each test, so each test gets its own server on
 * a free port, which tearDown closes along with the tracking client and the database.
 */
package com.jalberix.wiatag.receivers

import android.content.Intent
import android.location.Location
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.TestApp
import com.jalberix.wiatag.logIn
import com.jalberix.wiatag.forgetDatabase
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.services.LocationTrackingService
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import trackingserver.TrackingServer

/** What other apps send: start/stop broadcasts (ServiceStateManagement) and messages (RegisterMessagesReceiver). */
@RunWith(RobolectricTestRunner::class)
class OutsideControlTest {
    private val printed = ByteArrayOutputStream()
    private val server = TrackingServer(0, mapOf("4242" to "secret"), PrintStream(printed, true))
    private val app get() = TestApp.context as MainApplication

    @Before
    fun setUp() {
        TestApp.grantOnboardingMinimum()
    }

    @After
    fun tearDown() {
        server.close()
        TestApp.disconnectTrackingClient()
        TestApp.forgetDatabase()
    }

    private fun broadcast(action: String) {
        // setPackage keeps the broadcast within this app's receivers, and idling runs them before
        // the test reads the started services.
        app.sendBroadcast(Intent(action).setPackage(app.packageName))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun startAndStopBroadcastsActOnlyWhenLoggedIn() {
        broadcast("com.jalberix.wiatag.START_SERVICE")
        // Without credentials the start broadcast is ignored.
        assertNull(shadowOf(app).nextStartedService)

        TestApp.logIn(server.port)
        broadcast("com.jalberix.wiatag.START_SERVICE")
        val start = shadowOf(app).nextStartedService
        assertEquals(LocationTrackingService.START_SERVICE, start.action)
        // A start requested from outside carries START_BY_REMOTE_COMMAND as its start code.
        assertEquals(LocationTrackingService.START_BY_REMOTE_COMMAND, start.getIntExtra(LocationTrackingService.START_CODE, 0))
        broadcast("com.jalberix.wiatag.STOP_SERVICE")
        assertEquals(LocationTrackingService.STOP_SERVICE, shadowOf(app).nextStartedService.action)
    }

    @Test
    fun registeredMessageReachesTheServer() {
        TestApp.logIn(server.port)
        val position = Location("outside").apply {
            latitude = 50.45; longitude = 30.52; accuracy = 3f; time = System.currentTimeMillis()
        }
        app.sendBroadcast(Intent(app, RegisterMessagesReceiver::class.java)
            .putExtra("message_params_key", """[{"n":"fuel","t":1,"v":"full"},{"n":"temp","t":6,"v":21.5}]""")
            .putExtra("message_position_key", position))
        // The server prints coordinates with six decimals, which is what the wait matches.
        TestApp.waitFor { printed.toString().contains("position 50.450000, 30.520000") }
        val out = printed.toString()
        assert(out.contains("fuel=\"full\"") && out.contains("temp=21.5")) { out }
        // Once the server has the message the stored count drops to zero, so a sent message leaves
        // the queue.
        TestApp.waitFor { AppDatabase.getAppDatabase(app).locationsDao().getMessagesCount() == 0L }

        // Neither params nor a position: nothing is sent.
        app.sendBroadcast(Intent(app, RegisterMessagesReceiver::class.java).putExtra("message_time_key", 1L))
        ShadowLooper.idleMainLooper()
        // A broadcast carrying only a time stores nothing, so the count stays at zero.
        assertEquals(0, AppDatabase.getAppDatabase(app).locationsDao().getMessagesCount())
    }
}
