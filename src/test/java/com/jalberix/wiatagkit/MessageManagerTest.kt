/*
 * Tests the MessageManager client against a local TrackingServer and a bare socket. Login, push
 * registration, message batches, config requests and logs must show up in the server's printout.
 * Refusals, limits, a meaningless answer and a closed port must each come back as a specific error
 * code. Push data maps handed to handleFcmMessage must reach the registered MessageListener. The
 * connection, host and port live in MessageManager2's static fields and the listener is registered
 * on MessageManager, so tearDown disconnects, clears and unregisters them to keep the tests apart.
 */
package com.jalberix.wiatagkit

import android.os.Looper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import trackingserver.TrackingServer
import unnamed.MessageManager2

@RunWith(RobolectricTestRunner::class)
class MessageManagerTest {

    private val printed = ByteArrayOutputStream()
    private val server = TrackingServer(0, mapOf("4242" to "secret"), PrintStream(printed, true))
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        server.close()
        MessageManager2.connectionState?.connection?.disconnect()
        MessageManager2.connectionState = null
        MessageManager.unregisterMessageListener()
    }

    /** Runs one send and waits for its result: 0 for success, else the error code. */
    private fun result(send: (MessageSenderListener) -> Unit): Int {
        // Written from the listener callbacks and read by the wait loop below.
        var result: Int? = null
        send(object : MessageSenderListener() {
            override fun onSuccess() {
                result = 0
            }

            override fun onFailure(errorCode: Byte) {
                result = errorCode.toInt()
            }
        })
        // Each turn idles the main looper so callbacks posted there run, then sleeps 10 ms so
        // background connection work can progress; the loop gives up after 10 s.
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // error() throws, which fails the test when no callback arrived.
        return result ?: error("no result in 10 s")
    }

    @Test
    fun loginThenMessagesReachTheServer() {
        MessageManager.initWithHost(context, "127.0.0.1", server.port, "4242", "secret")
        // The true, false flags show on the server as sender on and receiver off, both with token
        // push-1.
        assertEquals(0, result { MessageManager.setRemote("push-1", true, false, it) })

        // Location takes latitude, longitude, altitude, speed, course and satellites; the speed of
        // 10 prints as 36 km/h (10 × 3.6). Lbs 11, 2, 257, 33 prints as LAC 11, MNC 2, MCC 257,
        // CID 33.
        val position = Message().time(1_700_000_000_000L)
            .location(Location(53.9, 27.56, 220.0, 10f, 90, 8))
            .lbs(Lbs(intArrayOf(11), 2, 257, intArrayOf(33), null, null))
            .addParam("status", "on duty").addParam("status_index", 2)
            .accuracy(4.5f).batteryLevel(80).sos()
        val text = Message().time(1_700_000_060_000L).text("hello")
        // Two messages in one call arrive as a single batch of 2.
        assertEquals(0, result { MessageManager.sendMessages(listOf(position, text), it) })
        assertEquals(0, result { MessageManager.sendMessage(Message().time(1_700_000_120_000L).addParam("ls", 1), it) })
        assertEquals(0, result { MessageManager.getCfg(it) })
        val log = File(context.cacheDir, "wiatag.log").apply { writeText("first line\nsecond line\n") }
        // sendLogs reads the file at that path, and the server receives it as mobile.log.zip
        // holding the same text.
        assertEquals(0, result { MessageManager.sendLogs(log.path, it) })

        val out = printed.toString()
        assertTrue(out, out.contains("registration uid 4242: ok; sender on com.jalberix.wiatag token push-1; receiver off com.jalberix.wiatag token push-1"))
        assertTrue(out, out.contains("login uid 4242: ok"))
        assertTrue(out, out.contains("unit 4242: batch of 2 messages\n  time 2023-11-14T22:13:20Z"))
        assertTrue(out, out.contains("position 53.900000, 27.560000, altitude 220.0 m, 36 km/h, course 90, 8 satellites"))
        assertTrue(out, out.contains("status=\"on duty\""))
        assertTrue(out, out.contains("status_index=2"))
        assertTrue(out, out.contains("accuracy 4.5 m; SOS; battery 80%; cells [LAC 11, MNC 2, MCC 257, CID 33]"))
        assertTrue(out, out.contains("\n  time 2023-11-14T22:14:20Z; text \"hello\""))
        assertTrue(out, out.contains("unit 4242: message time 2023-11-14T22:15:20Z; ls=1"))
        assertTrue(out, out.contains("unit 4242: config request"))
        assertTrue(out, out.contains("mobile.log.zip (log, "))
        assertTrue(out, out.contains("bytes):\nfirst line\nsecond line\n"))
    }

    @Test
    fun refusalsAndLimitsBecomeErrorCodes() {
        MessageManager.initWithHost(context, "127.0.0.1", server.port, "4242", "wrong")
        // A wrong password fails the first send with 6.
        assertEquals(6, result { MessageManager.sendMessage(Message(), it) })
        // checkHost uses its own credentials, not those from initWithHost: an unknown uid gives 5,
        // and the right pair gives 0.
        assertEquals(5, result { MessageManager.checkHost("127.0.0.1", server.port, "999", "secret", it) })
        assertEquals(0, result { MessageManager.checkHost("127.0.0.1", server.port, "4242", "secret", it) })
        // 256 messages give 9 before anything is sent, so no batch appears in the printout.
        assertEquals(9, result { MessageManager.sendMessages(List(256) { Message() }, it) })
        assertTrue(printed.toString(), !printed.toString().contains("batch"))

        // A server that answers with code 0, which names no result: error 4.
        java.net.ServerSocket(0).use { zero ->
            Thread {
                // The fake server reads one frame (a type byte, a 4-byte length and that many
                // bytes) and answers with the same type, length 1 and a single 0 byte.
                zero.accept().use { socket ->
                    val input = java.io.DataInputStream(socket.getInputStream())
                    val type = input.readByte().toInt()
                    input.readFully(ByteArray(input.readInt()))
                    java.io.DataOutputStream(socket.getOutputStream()).apply { writeByte(type); writeInt(1); writeByte(0); flush() }
                    // Blocks until the client closes, so the socket stays open while the client
                    // reads the answer.
                    input.read()
                }
            }.start()
            assertEquals(4, result { MessageManager.checkHost("127.0.0.1", zero.localPort, "4242", "secret", it) })
        }
    }

    @Test
    fun newCredentialsAfterARestartReleaseThePushRegistrationOfTheOldOnes() {
        MessageManager.initWithHost(context, "127.0.0.1", server.port, "4242", "secret")
        // Registers token push-1 for uid 4242.
        MessageManager.registerFcmToken(context, "push-1")
        // A restart forgets the server that was set in memory.
        MessageManager2.host = null
        MessageManager2.port = 0
        // Init with another uid releases the old uid's push registration: the server sees uid 4242
        // with sender off and token no_id.
        MessageManager.initWithHost(context, "127.0.0.1", server.port, "5555", "pw")
        com.jalberix.wiatag.TestApp.waitFor { printed.toString().contains("registration uid 4242: ok; sender off com.jalberix.wiatag token no_id") }
    }

    @Test
    fun noServerListeningFailsToConnect() {
        val port = server.port
        // With the server closed nothing listens on the port, so both the send and the check fail
        // with 3.
        server.close()
        MessageManager.initWithHost(context, "127.0.0.1", port, "4242", "secret")
        assertEquals(3, result { MessageManager.sendMessage(Message(), it) })
        assertEquals(3, result { MessageManager.checkHost("127.0.0.1", port, "4242", "secret", it) })
    }

    @Test
    fun pushCommandsReachTheListener() {
        val heard = mutableListOf<String>()
        MessageManager.registerMessageListener(object : MessageListener() {
            override fun onChatMessageReceived(id: String, message: ChatMessage) { heard += "chat $id ${message.message}" }
            override fun onStartServiceCommand(id: String, minutes: Int?) { heard += "start $id $minutes" }
            override fun onStopServiceCommand(id: String) { heard += "stop $id" }
            override fun getPosition(id: String) { heard += "position $id" }
            override fun getPhoto(id: String) { heard += "photo $id" }
            override fun getPhotoCam(id: String) { heard += "photo cam $id" }
            override fun remoteConfigReceive(id: String, config: String) { heard += "config $id $config" }
            override fun remoteConfigRequest(id: String) { heard += "config request $id" }
            override fun remoteConfigFromConfiguratorReceive(config: String) { heard += "configurator $config" }
            override fun torch(id: String, on: Boolean) { heard += "torch $id $on" }
            override fun logRequest(id: String) { heard += "logs $id" }
            override fun logRequest(id: String, from: Long, to: Long) { heard += "logs $id $from $to" }
        })
        // Each json is wrapped as {"p":...} under the key msg. f 10 with t 30 becomes a start with
        // 30 minutes, f 1 with s becomes a chat, and an object holding only tm goes whole to the
        // configurator callback.
        for (json in listOf("""{"f":10,"t":30,"id":"41"}""", """{"f":1,"s":"hi","id":"42"}""", """{"tm":7}""")) {
            MessageManager.handleFcmMessage(mapOf("msg" to """{"p":$json}"""))
        }
        // Idling runs anything posted to the main looper before the heard list is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // The listener hears the three commands in the order they were handed in.
        assertEquals(listOf("start 41 30", "chat 42 hi", "configurator {\"tm\":7}"), heard)
    }
}
