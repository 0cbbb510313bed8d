/*
 * Tests the still-device path of the tracking receivers. HeartBeatCheckerReceiver gets a check
 * broadcast and takes a position through its currentLocationGetter. It compares that position with
 * the latest one in preferences, starts LocationTrackingService only when they lie more than 300 m
 * apart, and always arms its next check. HeartBeatReceiver's beat must reach a local
 * TrackingServer and re-arm itself ten minutes out. RecognitionReceiver's activity results switch
 * heartbeat mode: three minutes of STILL arms the heartbeat alarm, and WALKING removes it. Each
 * test starts with onboarding granted and the database open; tearDown drops the tracking source
 * and forgets the database so the next test starts fresh.
 */
package com.jalberix.wiatag.receivers

import android.app.AlarmManager
import android.content.Intent
import android.location.Location
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.TestApp
import com.jalberix.wiatag.logIn
import com.jalberix.wiatag.forgetDatabase
import org.junit.After
import com.jalberix.wiatag.services.LocationTrackingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** While still, every check compares a fresh fix with the last one and restarts tracking past 300 m. */
@RunWith(RobolectricTestRunner::class)
class HeartBeatCheckerTest {
    private val app get() = TestApp.context as MainApplication

    @After
    fun tearDown() {
        TestApp.dropTrackingSource()
        TestApp.forgetDatabase()
    }

    @Before
    fun setUp() {
        TestApp.grantOnboardingMinimum()
        TestApp.database()
    }

    /**
     * Adds north/111_320 degrees to the latitude, so the argument is roughly metres: at(310.0)
     * lies about 310 m north of at(0.0).
     */
    private fun at(north: Double) = Location("fused").apply {
        latitude = 53.9 + north / 111_320; longitude = 27.56; accuracy = 5f; time = System.currentTimeMillis()
    }

    /** A check as its alarm runs it, with the fix the location host gives; the service started, if any. */
    private fun check(moved: Double): Intent? {
        // The stored latest location is always at(0.0), so the moved argument is the whole
        // distance the receiver measures.
        app.preferences.setLatestObtainedLocation(at(0.0))
        val receiver = HeartBeatCheckerReceiver()
        receiver.onReceive(app, Intent(HeartBeatCheckerReceiver.ACTION_CHECK_HEARTBEAT))
        // Hands the new position to the same getter the receiver just asked, as the location host
        // would answer it.
        TestApp.handFix(receiver.currentLocationGetter, at(moved))
        // Four seconds of main-looper time let the receiver's posted work finish before the
        // started services are read.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS)
        // nextStartedService pops the intent, so each check sees only what it started itself; null
        // means no restart.
        return shadowOf(app).nextStartedService
    }

    @Test
    fun restartsTrackingOnlyBeyond300mAndArmsTheNextCheck() {
        // 290 m is under the 300 m limit, so no service starts, but the next check is still armed.
        assertNull(check(290.0))
        val checker = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .single { shadowOf(it.operation!!).savedIntent.component?.className == HeartBeatCheckerReceiver::class.java.name }
        // The next check is due 600 000 ms (ten minutes) out, with 2 s of slack for the time the
        // test itself took.
        assertEquals(600_000.0, (checker.triggerAtTime - System.currentTimeMillis()).toDouble(), 2_000.0)
        // 310 m is over the limit, and the restart carries START_AFTER_KILL as its start code.
        assertEquals(LocationTrackingService.START_AFTER_KILL, check(310.0)?.getIntExtra(LocationTrackingService.START_CODE, 0))
    }

    @Test
    fun aHeartbeatReachesTheServerAndArmsTheNextOne() {
        val printed = java.io.ByteArrayOutputStream()
        // Port 0 lets the server take any free port; its one uid/password pair is what logIn uses,
        // and everything it reports lands in printed.
        val server = trackingserver.TrackingServer(0, mapOf("4242" to "secret"), java.io.PrintStream(printed, true))
        try {
            TestApp.logIn(server.port)
            app.sendBroadcast(Intent(HeartBeatReceiver.ACTION_SEND_HEARTBEAT).setClass(app, HeartBeatReceiver::class.java))
            // The server prints heartbeat=1 once the beat arrives; waitFor polls for it.
            TestApp.waitFor { printed.toString().contains("heartbeat=1") }
            val next = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
                .single { shadowOf(it.operation!!).savedIntent.component?.className == HeartBeatReceiver::class.java.name }
            assertEquals(600_000.0, (next.triggerAtTime - System.currentTimeMillis()).toDouble(), 2_000.0)
        } finally {
            server.close()
            TestApp.disconnectTrackingClient()
        }
    }

    @Test
    fun threeMinutesStillEnterHeartbeatModeAndMovingLeavesIt() {
        LocationTrackingService.start(app)
        // Robolectric does not run started services, so the test builds the service from the
        // intent start() issued and runs create and one start command.
        org.robolectric.Robolectric.buildService(LocationTrackingService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        fun heartbeatArmed() = alarms.scheduledAlarms.any { shadowOf(it.operation!!).savedIntent.component?.className == HeartBeatReceiver::class.java.name }
        // What Play services' activity recognition hands the app's receiver.
        fun detected(type: Int) = app.sendBroadcast(Intent("ACTIVITY_DETECTED").setClass(app, RecognitionReceiver::class.java).putExtra(
            "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
            com.google.android.gms.location.ActivityRecognitionResult(com.google.android.gms.location.DetectedActivity(type, 90), System.currentTimeMillis(), android.os.SystemClock.elapsedRealtime())))

        detected(com.google.android.gms.location.DetectedActivity.STILL)
        // 179 s of stillness is just short of the threshold, and two more seconds pass it.
        ShadowLooper.idleMainLooper(179, java.util.concurrent.TimeUnit.SECONDS)
        assertFalse(heartbeatArmed())
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(heartbeatArmed())

        // A non-still activity disarms heartbeat mode straight away, with no waiting period.
        detected(com.google.android.gms.location.DetectedActivity.WALKING)
        ShadowLooper.idleMainLooper()
        assertFalse(heartbeatArmed())
    }
}
