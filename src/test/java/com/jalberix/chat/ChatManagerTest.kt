/*
 * Drives ChatManager in Robolectric on the view_chat layout, with a ChatActions object that
 * records each reported action as a string in calls, so each test can check both the views and
 * what the manager reported. setUp gives it two messages, an unread incoming text from yesterday
 * and a failed outgoing location from today, then runs the main looper so the list is laid out.
 * onStartActionMode keeps the callback and the mode it returns, so the selection test can read the
 * mode's title and menu and press its items.
 */
package com.jalberix.chat

import android.os.Looper
import android.view.ActionMode
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageState
import com.jalberix.chat.base.MessageType
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatManagerTest {

    private val calls = mutableListOf<String>()
    private lateinit var callback: ActionMode.Callback
    private lateinit var mode: ActionMode
    private lateinit var chatView: View
    private lateinit var manager: ChatManager

    /**
     * Unread and incoming, so once the list shows it the manager reports it through onMarkAsRead.
     */
    private val yesterdayIn = ChatMessage(1L, "hi", getStartOfDay(-1) + 60_000, MessageType.INCOMING, MessageState.UNREAD, null)
    /**
     * The text is empty, so the deletion test expects this message to print as its location
     * attachment's value.
     */
    private val todayFailed = ChatMessage(2L, "", getStartOfDay(0) + 60_000, MessageType.OUTGOING, MessageState.FAILED,
        Attachment("53.9; 27.56", AttachmentType.LOCATION))

    private val actions = object : ChatActions {
        override fun onMessageClick(message: ChatMessage<*>, position: Int) {}
        override fun onLongMessageClick(message: ChatMessage<*>, position: Int) {}
        override fun onErrorMessageClick(message: ChatMessage<*>, position: Int) {}
        override fun onMarkAsRead(messages: List<ChatMessage<*>>) { calls += "read $messages" }
        override fun onCopyMessagesClick(selectedMessages: MutableList<ChatMessage<*>>) {}
        override fun onDeleteMessagesClick(selectedMessages: MutableList<ChatMessage<*>>) { calls += "delete $selectedMessages" }
        override fun onRepeatMessagesClick(selectedMessages: MutableList<ChatMessage<*>>) {}
        override fun startSosTimer(func: (result: Boolean) -> Unit) {}
        override fun onLoadHistory(firstMessage: ChatMessage<*>?) {}
        override fun onSendButtonClick(text: String, attachments: List<Attachment>, clickTime: Long) { calls += "send '$text' $attachments" }
        override fun onMessageAttachmentClick(message: ChatMessage<*>, attachment: Attachment?) {}
        override fun navigateToQr() {}
        override fun onAttachmentTypeSelected(type: AttachmentType) { calls += "attach $type" }
        override fun onStartActionMode(callback: ActionMode.Callback): ActionMode {
            this@ChatManagerTest.callback = callback
            // The !! fails the test here if the view starts no action mode; mode is kept for the
            // title and menu checks.
            return chatView.startActionMode(callback)!!.also { mode = it }
        }
    }

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(R.layout.view_chat)
        chatView = activity.findViewById(android.R.id.content)
        manager = ChatManager(chatView, actions, activity, true)
        // The list is given newest first; the first test expects yesterday's header at row 0, so
        // the adapter shows the messages oldest first.
        manager.updateMessages(listOf(todayFailed, yesterdayIn))
        idle()
    }

    /**
     * Runs tasks already posted to the main looper and delayed ones that fall due within one
     * second.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so a missing row
     * fails at the !!.
     */
    private fun rowView(position: Int) =
        chatView.findViewById<RecyclerView>(R.id.messagesRecyclerView).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun messagesShowUnderTheirDaysAndUnreadIncomingOnesAreReportedRead() {
        // Expected view types: rows 0 and 2 are day headers (type 2), row 1 is the incoming text
        // (1) and row 3 the failed outgoing message (0).
        assertEquals(listOf(2, 1, 2, 0), (0 until manager.adapter.itemCount).map { manager.adapter.getItemViewType(it) })
        assertEquals("Yesterday", rowView(0).findViewById<TextView>(R.id.dateTextView).text.toString())
        assertEquals("hi", rowView(1).findViewById<TextView>(R.id.messageTextView).text.toString())
        assertEquals("Today", rowView(2).findViewById<TextView>(R.id.dateTextView).text.toString())
        // Only the unread incoming message is reported, once; the failed outgoing one is never in
        // the list.
        assertEquals(listOf("read [hi]"), calls)
    }

    @Test
    fun sendButtonSendsTheTrimmedTextAndClearsTheInput() {
        val input = chatView.findViewById<EditText>(R.id.inputEditText)
        // Leading and trailing spaces must not reach onSendButtonClick, and no attachments go with
        // the text.
        input.setText("  hello ")
        chatView.findViewById<View>(R.id.sendButton).performClick()
        assertEquals("send 'hello' []", calls.last())
        assertEquals("", input.text.toString())
    }

    @Test
    fun selectedMessagesAreDeletedOldestFirst() {
        // Row 3 is the failed message; a long click starts action mode with it selected, and
        // resend shows while only failed messages are selected.
        assertTrue(rowView(3).performLongClick())
        assertEquals("1 selected", mode.title)
        assertTrue(mode.menu.findItem(R.id.resendItem).isVisible)

        idle()
        // In action mode a plain click adds the row to the selection; with the incoming text
        // selected too, resend must be hidden.
        rowView(1).performClick()
        assertEquals("2 selected", mode.title)
        assertFalse(mode.menu.findItem(R.id.resendItem).isVisible)

        // Calls the callback as a menu press would; yesterday's message comes first though it was
        // selected second, so deletion goes in list order, and action mode must end afterwards.
        callback.onActionItemClicked(mode, mode.menu.findItem(R.id.deleteItem))
        assertEquals("delete [hi, 53.9; 27.56]", calls.last())
        assertFalse(manager.adapter.actionMode)
    }

    @Test
    fun anAttachmentTypePickedInThePanelClosesThePanelAndIsReported() {
        // The panel lists the types in the given order, so position 1 is SOS.
        manager.setAttachPanelItems(AttachmentType.CAMERA, AttachmentType.SOS)
        chatView.findViewById<View>(R.id.attachButton).performClick()
        val panel = chatView.findViewById<RecyclerView>(R.id.attachmentsPanelView)
        // Lets the opened panel lay out its rows before one is looked up.
        idle()
        panel.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("attach SOS", calls.last())
        assertEquals(View.GONE, panel.visibility)
    }
}
