/*
 * Drives server commands into the running app by two routes: as push payloads through
 * MessageManager.handleFcmMessage, and as commands that a local TrackingServer sends over the
 * unit's TCP connection. Each test logs in against that server, sends a command, and checks what
 * the app did: services started, alarms set, chat rows in Room, torch state, stored credentials
 * and config, or lines the server printed. Commands carry an id, and a repeated id is expected to
 * be handled only once, whichever route brings it. Robolectric only records started services, so
 * tests that need a service's effect build and run it themselves.
 */
package com.jalberix.wiatag.data.remote

import android.app.AlarmManager
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.receivers.StopServiceByCommandDurationReceiver
import com.jalberix.wiatag.TestApp
import com.jalberix.wiatag.logIn
import com.jalberix.wiatag.forgetDatabase
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.services.UpdateConfigService
import com.jalberix.wiatagkit.MessageManager
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import trackingserver.TrackingServer

/** Server commands given as a push or over the TCP link, handled by the PacketListener that MainApplication registers. */
@RunWith(RobolectricTestRunner::class)
class ServerCommandsTest {
    private val printed = ByteArrayOutputStream()
    /**
     * Everything the server logs goes into printed, and tests poll it for lines such as a unit's
     * login or message.
     */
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
        TestApp.dropTrackingSource()
        TestApp.forgetDatabase()
    }

    /**
     * Wraps the command in the p field of a msg entry, the shape passed to handleFcmMessage here.
     * It then runs pending main-looper work so the command's effects are visible.
     */
    private fun push(json: String) {
        MessageManager.handleFcmMessage(mapOf("msg" to """{"p":$json}"""))
        ShadowLooper.idleMainLooper()
    }

    /** Sends a position, so that the tracking client holds a connection open as unit 4242. */
    private fun openConnection() {
        MessageManager.sendMessage(com.jalberix.wiatagkit.Message().location(com.jalberix.wiatagkit.Location(53.9, 27.56, 220.0, 10f, 90, 8)), null)
        TestApp.waitFor { printed.toString().contains("unit 4242: message") }
    }

    /**
     * Only the two test texts are kept, so other chat rows the app may add do not disturb the
     * comparisons.
     */
    private fun chatTexts() = AppDatabase.getAppDatabase(app).chatDao().getAllMessages().map { it.text }.filter { it in setOf("before login", "hi") }

    @Test
    fun chatStartAndStopReachTheAppOnlyWhenLoggedIn() {
        // Before login, neither a chat message nor the second command may start a service or store
        // a chat row.
        push("""{"f":1,"s":"before login","id":"40"}""")
        push("""{"f":4,"id":"41"}""")
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(emptyList<String>(), chatTexts())

        TestApp.logIn(server.port)
        push("""{"f":1,"s":"hi","id":"42"}""")
        // With no screen open, the message is also announced.
        assertTrue(shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).getNotification(11) != null)
        // The same command again, as the other channel brings it, is not handled twice.
        push("""{"f":1,"s":"hi","id":"42"}""")
        assertEquals(listOf("hi"), chatTexts())

        // t is 30, and the checks below expect both the stored stop time and the alarm about 30
        // minutes ahead.
        push("""{"f":10,"t":30,"id":"43"}""")
        val start = shadowOf(app).nextStartedService
        assertEquals(LocationTrackingService.START_SERVICE, start.action)
        assertEquals(LocationTrackingService.START_BY_REMOTE_COMMAND, start.getIntExtra(LocationTrackingService.START_CODE, 0))
        val stopAt = app.preferences.getTimeToStopByCommandInterval() - System.currentTimeMillis()
        // The 29-to-30-minute window allows for the time that passes after the push.
        assertTrue(stopAt in 29 * 60_000L..30 * 60_000L)
        // Exactly one alarm must target StopServiceByCommandDurationReceiver. It is found through
        // the component of its PendingIntent's saved intent.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.component?.className == StopServiceByCommandDurationReceiver::class.java.name }
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() in 29 * 60_000L..30 * 60_000L)

        // Stopping sends STOP_SERVICE and resets the stored stop time to 0.
        push("""{"f":5,"id":"44"}""")
        assertEquals(LocationTrackingService.STOP_SERVICE, shadowOf(app).nextStartedService.action)
        assertEquals(0L, app.preferences.getTimeToStopByCommandInterval())
    }

    @Test
    fun aChatCommandOverTcpReachesTheAppOnce() {
        TestApp.logIn(server.port)
        // Registered as a login does it, receiver side on; then a position on the open connection.
        MessageManager.setRemote("", true, true, null)
        TestApp.waitFor { printed.toString().contains("receiver on") }
        openConnection()

        // The command travels over TCP; the same id then arrives by push and must not add a second
        // row.
        server.sendCommand("4242", """{"f":1,"s":"hi","id":"70"}""")
        TestApp.waitFor { chatTexts() == listOf("hi") }
        push("""{"f":1,"s":"hi","id":"70"}""")
        assertEquals(listOf("hi"), chatTexts())
    }

    @Test
    fun positionLogsTorchAndPlaceCommandsReachTheirParts() {
        TestApp.logIn(server.port)
        push("""{"f":6,"id":"50"}""")
        assertEquals(com.jalberix.wiatag.services.CurrentLocationService::class.java.name, shadowOf(app).nextStartedService.component?.className)

        push("""{"f":21,"from":100,"to":200,"id":"51"}""")
        val ranged = shadowOf(app).nextStartedService
        // from and to are passed on unchanged as long extras.
        assertEquals(100L to 200L, ranged.getLongExtra(com.jalberix.wiatag.services.LogService.KEY_FROM_EXTRA, 0) to ranged.getLongExtra(com.jalberix.wiatag.services.LogService.KEY_TO_EXTRA, 0))
        // A request without a range sends the logs the app keeps, up to the last whole second.
        Thread.sleep(1_000)
        push("""{"f":21,"id":"55"}""")
        // LogService is run by hand on the recorded intent. The zipped log then reaches the
        // server, which prints the file's name.
        Robolectric.buildService(com.jalberix.wiatag.services.LogService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        TestApp.waitFor { printed.toString().contains("mobile.log.zip (log, ") }

        val cameras = app.getSystemService(android.hardware.camera2.CameraManager::class.java)
        shadowOf(cameras).addCamera("0", org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics())
        push("""{"f":12,"id":"52"}""")
        assertEquals(true, shadowOf(cameras).getTorchMode("0"))
        push("""{"f":13,"id":"53"}""")
        assertEquals(false, shadowOf(cameras).getTorchMode("0"))

        // A place arrives as a chat row. Its text is the title and the text on two lines, and its
        // attachment is x and y joined by a semicolon.
        push("""{"f":2,"x":53.9,"y":27.56,"title":"Depot","text":"unload here","id":"54"}""")
        val place = AppDatabase.getAppDatabase(app).chatDao().getAllMessages().single { it.attachment != null }
        assertEquals("Depot\nunload here" to "53.9; 27.56", place.text to place.attachment)
    }

    @Test
    fun anOldFormatConfigMovesTheUnitToAnotherServer() {
        TestApp.logIn(server.port)
        openConnection()
        val otherPrinted = ByteArrayOutputStream()
        TrackingServer(0, mapOf("7777" to "pw2"), PrintStream(otherPrinted, true)).use { other ->
            push("""{"f":8,"s":"{\"server_host\":\"127.0.0.1\",\"server_port\":${other.port},\"unit_id\":\"7777\",\"unit_password\":\"pw2\",\"use_admin_password\":true,\"can_turn_off_service\":false}","id":"60"}""")
            // The credentials switch as soon as the push is handled, before UpdateConfigService
            // runs.
            assertEquals(com.jalberix.wiatag.domain.model.Credentials("7777", "pw2", "127.0.0.1", other.port), app.preferences.credentials)
            val intent = shadowOf(app).nextStartedService
            Robolectric.buildService(UpdateConfigService::class.java, intent).create().startCommand(0, 1)
            TestApp.waitFor { app.preferences.config.canTurnOffService == false }
            // Snapshot of the old server's log once the config is applied, compared again at the
            // end.
            val oldServerSaw = printed.toString()
            TestApp.waitFor { otherPrinted.toString().contains("login uid 7777: ok") }
            // The config goes back to the new server, as the new unit, and nothing more to the old one.
            TestApp.waitFor { Regex("unit 7777: message .*config.cfg=<").containsMatchIn(otherPrinted.toString()) }
            assertEquals(oldServerSaw, printed.toString())
        }
    }

    @Test
    fun configIsApplied() {
        TestApp.logIn(server.port)
        // A payload made only of config fields is expected to start UpdateConfigService rather
        // than act directly.
        push("""{"tm":7,"canTurnOffService":true,"operationMode":{"mode":1}}""")
        val intent = shadowOf(app).nextStartedService
        assertEquals(UpdateConfigService::class.java.name, intent.component?.className)
        Robolectric.buildService(UpdateConfigService::class.java, intent).create().startCommand(0, 1)
        TestApp.waitFor { app.preferences.config.tm == 7L }
        assertEquals(7L, app.preferences.config.tm)
        assertEquals(true, app.preferences.config.canTurnOffService)
        assertEquals(1, app.preferences.config.operationMode?.mode)
        // After applying it, the app also sends the config back to the server, which prints it as
        // config.cfg.
        TestApp.waitFor { printed.toString().contains("config.cfg=<") }
    }
}
