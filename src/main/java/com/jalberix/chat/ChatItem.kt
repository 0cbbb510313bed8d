package com.jalberix.chat

import com.jalberix.chat.base.RecyclerItem

/**
 * One row of the chat list: type 0 outgoing message, 1 incoming message, 2 date header whose item
 * is the start of its day in millis.
 */
class ChatItem<T : Any>(item: T, type: Int) : RecyclerItem<T>(item, type) {
    companion object {
        fun createDate(timeInMills: Long) = ChatItem(timeInMills, 2)
    }
}
