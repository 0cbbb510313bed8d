package com.jalberix.chat;

import com.jalberix.chat.attachpanel.Attachment;
import com.jalberix.chat.base.ChatMessage;

/**
 * Clicks on a message row, reported by its view holder. Java, so that the holder may hand on a
 * message's attachment that Kotlin types as nullable.
 */
public interface OnMessageActionsListener {
    void onActionModeMessageClick(ChatMessage<?> message, int position);

    void onMessageLongClick(ChatMessage<?> message, int position);

    void onLickPreviewClick(Link link, int position);

    void onMessageAttachmentClick(ChatMessage<?> message, Attachment attachment);

    void onMessageErrorStateClick(ChatMessage<?> message, int position);

    void onMessageClick(ChatMessage<?> message, int position);
}
