/*
 * Checks the messages, chat and logs DAOs on a database from TestApp.database(), which drops the
 * previous instance before opening it.
 */
package com.jalberix.wiatag.data.db

import com.jalberix.wiatag.TestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val db = TestApp.database()

    @Test
    fun messagesQueueNewestFirstAndLeaveWhenDeleted() {
        val dao = db.locationsDao()
        // Times 1 to 300; insertMessages returns the new ids in order.
        val ids = dao.insertMessages((1L..300L).map { MessageEntity(time = it, latitude = 1.0) })
        val batch = dao.getFirst255Messages()
        assertEquals(255, batch.size)
        // The queue is read newest first, so the first row has time 300.
        assertEquals(300L, batch.first().time)
        dao.deleteMessages(ids.take(100))
        // Deleting the first 100 ids leaves times 101 to 300; clearOlderThanMonth(150) removes
        // only 101 to 149, keeping 150, so 151 remain.
        dao.clearOlderThanMonth(150)
        assertEquals(151L, dao.getMessagesCount())
    }

    @Test
    fun chatKeepsStatesAndMarksIncomingRead() {
        val dao = db.chatDao()
        dao.insertMessages(listOf(
            ChatMessageEntity(direction = ChatMessageDirection.INCOMING.value, time = 1, text = "hi", state = ChatMessageState.UNREAD.value),
            ChatMessageEntity(direction = ChatMessageDirection.OUTGOING.value, time = 2, text = "ok", state = ChatMessageState.SENDING.value)
        ))
        assertEquals(1, dao.getUnreadMessagesCount())
        dao.updateStatusUnread()
        // Id 2 is the outgoing message, the database being new.
        dao.updateStatusToSent(listOf(2L), ChatMessageState.NORMAL.value)
        assertEquals(0, dao.getUnreadMessagesCount())
        dao.deleteMessages(listOf(1L))
        assertEquals(listOf("ok" to ChatMessageState.NORMAL.value), dao.getAllMessages().map { it.text to it.state })
    }

    @Test
    fun logsDropRepeatsAndAgeOut() {
        val dao = db.logsDao()
        dao.insertLog(LogEntity(0, "started", 1000))
        // The same text and time again is dropped, so getLogs shows "started" once.
        dao.insertLog(LogEntity(0, "started", 1000))
        dao.insertLog(LogEntity(0, "sent", 5000))
        assertEquals(listOf("started", "sent"), dao.getLogs(0, 5000).map { it.message })
        // Removes logs older than 2000, here the one at 1000.
        dao.clearOlderSevenDays(2000)
        assertEquals(listOf("sent"), dao.getLogs(0, 9000).map { it.message })
    }
}
