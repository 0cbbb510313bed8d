/*
 * Callbacks from the chat views to the screen that hosts them, invoked by ChatManager as the user
 * acts. Most pass a message and its position, or the messages selected in action mode.
 */
package com.jalberix.chat

import android.view.ActionMode
import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.chat.base.ChatMessage

/**
 * What the chat screen does for the user's actions in [ChatManager].
 */
interface ChatActions {
    fun onMessageClick(message: ChatMessage<*>, position: Int)
    fun onLongMessageClick(message: ChatMessage<*>, position: Int)
    fun onErrorMessageClick(message: ChatMessage<*>, position: Int)
    fun onMarkAsRead(messages: List<ChatMessage<*>>)
    fun onCopyMessagesClick(selectedMessages: MutableList<ChatMessage<*>>)
    fun onDeleteMessagesClick(selectedMessages: MutableList<ChatMessage<*>>)
    fun onRepeatMessagesClick(selectedMessages: MutableList<ChatMessage<*>>)
    /**
     * func receives the timer's Boolean result.
     */
    fun startSosTimer(func: (result: Boolean) -> Unit)
    /** [firstMessage] is null when no message is loaded. */
    fun onLoadHistory(firstMessage: ChatMessage<*>?)
    fun onSendButtonClick(text: String, attachments: List<Attachment>, clickTime: Long)
    fun onMessageAttachmentClick(message: ChatMessage<*>, attachment: Attachment?)
    fun navigateToQr()
    fun onAttachmentTypeSelected(type: AttachmentType)
    /**
     * Returns the ActionMode that the screen started for callback.
     */
    fun onStartActionMode(callback: ActionMode.Callback): ActionMode
}
