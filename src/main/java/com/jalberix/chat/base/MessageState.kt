/*
 * Delivery and read status of a message; FAILED messages get the resend button and error colours.
 */
package com.jalberix.chat.base

enum class MessageState { NORMAL, SENDING, FAILED, UNREAD }
