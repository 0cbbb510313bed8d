/*
 * Whether the user received the message or sent it.
 */
package com.jalberix.chat.base

enum class MessageType { INCOMING, OUTGOING }
