/*
 * Runs PushService under Robolectric with a saved unit. A new token must end up in the app
 * preferences as fcmToken. A data message whose msg JSON carries the text "come back" must become
 * the only chat row, stored as incoming.
 */
package com.jalberix.wiatag.presentation.fcm

import com.google.firebase.messaging.RemoteMessage
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.TestApp
import com.jalberix.wiatag.data.db.ChatMessageDirection
import com.jalberix.wiatag.domain.model.Credentials
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushServiceTest {

    @Test
    fun newTokenIsKeptAndADataMessageIsAServerCommand() {
        val app = TestApp.context as MainApplication
        val chat = TestApp.database().chatDao()
        app.preferences.setCredentials(Credentials("4242", "secret", "127.0.0.1", 20963))
        val service = Robolectric.buildService(PushService::class.java).create().get()

        service.onNewToken("token-1")
        assertEquals("token-1", app.preferences.fcmToken)

        // The message is stored in the chat database off the test's own call, so the test waits
        // for a row before it compares.
        service.onMessageReceived(RemoteMessage.Builder("server").addData("msg", """{"p":{"f":1,"s":"come back","id":"c1"}}""").build())
        TestApp.waitFor { chat.getAllMessages().isNotEmpty() }
        assertEquals(listOf("come back" to ChatMessageDirection.INCOMING.value), chat.getAllMessages().map { it.text to it.direction })
    }
}
