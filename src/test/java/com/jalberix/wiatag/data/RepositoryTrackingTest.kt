/*
 * Runs the repository the app itself holds, with its real database, against TrackingServer on
 * loopback, and checks the returned statuses, the saved credentials, the database counts and the
 * lines the server prints into printed. Repository calls are suspend functions, run on an IO
 * coroutine while the test thread runs the main looper, where the tracking client delivers its
 * results. tearDown closes the server, drops the client's connection, which outlives the test, and
 * forgets the database instance so the next test's app opens a new one.
 */
package com.jalberix.wiatag.data

import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.TestApp
import com.jalberix.wiatag.forgetDatabase
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import trackingserver.TrackingServer

/** The repository as the app injects it, against the tracking stand-in. */
@RunWith(RobolectricTestRunner::class)
class RepositoryTrackingTest {
    /**
     * Collects the server's log lines, which the assertions search as one string.
     */
    private val printed = ByteArrayOutputStream()
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val repository = app.wiaTagRepository
    /**
     * Both tables are emptied when the test class is built, before any test call saves messages.
     */
    private val db = AppDatabase.getAppDatabase(app).also { it.locationsDao().clearTable(); it.chatDao().clearTable() }
    private var server: TrackingServer? = null
    /**
     * Fixed once, so the message ages below are measured from one instant.
     */
    private val now = System.currentTimeMillis()

    /** Port 20963 may still be held for a moment by another test run on this machine. */
    private fun startServer(port: Int = 0): TrackingServer {
        // Binding is retried every 100 ms for up to 10 s; with port 0 the system picks a free
        // port.
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            try {
                return TrackingServer(port, mapOf("4242" to "secret"), PrintStream(printed, true)).also { server = it }
            } catch (e: java.net.BindException) {
                if (System.currentTimeMillis() > deadline) throw e
                Thread.sleep(100)
            }
        }
    }

    /** Runs a repository call off the main thread while the main looper delivers the client's results. */
    private fun <T> call(block: suspend () -> T): T {
        // waitFor runs the main looper until the coroutine is done, so runBlocking only takes its
        // value or rethrows its exception.
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        TestApp.waitFor { result.isCompleted }
        return runBlocking { result.await() }
    }

    private fun loggedIn() {
        val port = startServer().port
        assertEquals(Status.SUCCESS, call { repository.loginHostPort(Credentials("4242", "secret", "127.0.0.1", port)) }.status)
    }

    @After
    fun tearDown() {
        server?.close()
        TestApp.disconnectTrackingClient()
        TestApp.forgetDatabase()
    }

    @Test
    fun unitIdLoginProbesTheHostingHostAndAWrongPasswordGivesCode6() {
        startServer(20963)
        val wrong = call { repository.loginCheckingHosts(Credentials("4242", "nope", "", 0)) }
        // A wrong password comes back as error code 6, and nothing is saved.
        assertEquals(Status.ERROR to 6, wrong.status to wrong.errorCode)
        assertNull(app.preferences.credentials)

        assertEquals(Status.SUCCESS, call { repository.loginCheckingHosts(Credentials("4242", "secret", "", 0)) }.status)
        assertEquals(Credentials("4242", "secret", "127.0.0.1", 20963), app.preferences.credentials)
        // After the login the app sends a message carrying first_start=1, which arrives later, so
        // the test waits for it.
        TestApp.waitFor { printed.toString().contains("first_start=1") }
    }

    @Test
    fun hostAndPortLoginSavesTheUnitOnlyWithTheRightPassword() {
        val port = startServer().port
        val wrong = call { repository.loginHostPort(Credentials("4242", "nope", "127.0.0.1", port)) }
        assertEquals(Status.ERROR to 6, wrong.status to wrong.errorCode)
        assertNull(app.preferences.credentials)

        assertEquals(Status.SUCCESS, call { repository.loginHostPort(Credentials("4242", "secret", "127.0.0.1", port)) }.status)
        assertEquals(port, app.preferences.credentials?.port)
        // The assertion message is the server's whole log, shown on failure.
        assertTrue(printed.toString(), printed.toString().contains("login uid 4242: ok"))
    }

    @Test
    fun queueGoesOutInChunksOfAtMost255WithAnImageAlone() {
        loggedIn()
        // 300 positions 1 to 300 s old, an image 150.5 s old, between the 150th and 151st, and one
        // position 31 days old.
        val messages = (1L..300L).map { MessageEntity(time = now - it * 1000, latitude = 1.0, longitude = 2.0, speed = 0f) } +
            MessageEntity(MessageType.IMAGE_MESSAGE.value, textValue = "photo", time = now - 150_500, imagePath = "img_1.jpg") +
            MessageEntity(time = now - 31 * 86_400_000L, latitude = 1.0, longitude = 2.0, speed = 0f)
        call { repository.saveMessages(messages) }
        // What is older than 30 days is dropped.
        assertEquals(301L, db.locationsDao().getMessagesCount())

        assertEquals(Status.SUCCESS, call { repository.unloadUnsentMessages() }.status)

        val batches = Regex("batch of (\\d+) messages").findAll(printed.toString()).map { it.groupValues[1].toInt() }.toList()
        // The newest 255 rows hold 150 positions, the image and 104 more positions; the image is
        // taken out and sent alone, so batches go 254, 1, then the other 46, 301 in all.
        assertEquals(listOf(254, 1, 46), batches)
        // The line after the one-message batch must carry the image's text.
        assertTrue(printed.toString(), Regex("batch of 1 messages\\n[^\\n]*; text=\"photo\"").containsMatchIn(printed.toString()))
        assertEquals(0L, db.locationsDao().getMessagesCount())
    }

    @Test
    fun queueIsKeptWithItsErrorWhenNoServerAnswersAndGoesOutWhenTheNetworkIsBack() {
        loggedIn()
        val port = server!!.port
        // With the server closed and the connection dropped, the upload below has nowhere to go.
        server!!.close()
        TestApp.disconnectTrackingClient()
        call { repository.saveMessages(listOf(MessageEntity(time = now, latitude = 1.0, longitude = 2.0, speed = 0f))) }

        assertEquals(Status.ERROR, call { repository.unloadUnsentMessages() }.status)
        assertEquals(1L, db.locationsDao().getMessagesCount())
        // The failure is kept in preferences as the last error.
        assertTrue(app.preferences.getLastError() != null)

        startServer(port)
        // A connectivity broadcast is what makes the app retry; the looper runs so the receiver
        // handles it.
        app.sendBroadcast(android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION))
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        TestApp.waitFor { db.locationsDao().getMessagesCount() == 0L }
        assertTrue(printed.toString(), printed.toString().contains("position 1.000000, 2.000000"))
    }

    @Test
    fun configGoesToTheServerAsConfigCfgAndOneThatFailedGoesBeforeTheNextUpload() {
        loggedIn()
        assertEquals(Status.SUCCESS, call { repository.sendConfig() }.status)
        // The config reaches the server as a binary param named config.cfg.
        assertTrue(printed.toString(), printed.toString().contains("config.cfg=<"))

        val port = server!!.port
        server!!.close()
        TestApp.disconnectTrackingClient()
        assertEquals(Status.ERROR, call { repository.sendConfig() }.status)
        startServer(port)
        // Cleared so the check below sees only this upload, which must first resend the config
        // that failed.
        printed.reset()
        call { repository.unloadUnsentMessages() }
        assertTrue(printed.toString(), printed.toString().contains("config.cfg=<"))
    }

    @Test
    fun logoutClearsCredentialsMessagesAndChat() {
        loggedIn()
        // A text message also lands in the chat table, as the count below shows.
        call { repository.saveMessages(listOf(MessageEntity(MessageType.TEXT_MESSAGE.value, textValue = "hi", time = now))) }
        assertEquals(1, db.chatDao().getAllMessages().size)

        call { repository.logout() }
        assertNull(app.preferences.credentials)
        assertEquals(0L, db.locationsDao().getMessagesCount())
        assertEquals(0, db.chatDao().getAllMessages().size)
        // Logout also sends a push registration with the sender turned off, after the call
        // returns.
        TestApp.waitFor { printed.toString().contains("registration uid 4242: ok; sender off") }
    }
}
