/*
 * Keeps a flat list of chat rows in which items of type 2 act as date headers and items of type 0
 * or 1 carry a ChatMessage, and answers position queries about it. The grouping checks walk
 * outward from a position to the nearest message, skipping headers, and compare type and state.
 * updateItems rebuilds the whole list from an update batch, placing each message at the index
 * given by searchMessage and choosing whether a date header goes with it. removeChatMessage drops
 * a message and also its header when nothing else is left under it.
 */
package com.jalberix.chat

import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageType

import java.util.Calendar

class ChatItemHelper {

    /**
     * setItems stores the caller's list itself, so later add and remove calls change that same
     * list.
     */
    private var items = mutableListOf<ChatItem<*>>()

    fun removeItem(position: Int) {
        items.removeAt(position)
    }

    fun setItems(list: MutableList<ChatItem<*>>) {
        this.items = list
    }

    fun addItem(item: ChatItem<*>) {
        items.add(item)
    }

    fun addItems(list: List<ChatItem<*>>) {
        items.addAll(list)
    }

    fun addItems(position: Int, list: List<ChatItem<*>>) {
        items.addAll(position, list)
    }

    fun getType(position:Int): Int {
        return items[position].type
    }

    fun size(): Int {
        return items.size
    }

    fun chatMessagesSize(): Int {
        // Every non-header item is counted, so rows of any type other than 2 are included.
        return items.filterNot { it.type == 2 }.size
    }

    fun getItem(position: Int): ChatItem<*> {
        return items[position]
    }

    val firstMessage: ChatMessage<*>? get() {
        // Returns null when no item has type 0 or 1.
        return items.find { it.type == 0 || it.type == 1 }?.let { it.item as ChatMessage<*> }
    }

    fun isFirstInGroup(position: Int): Boolean {
        return if (items[position].item is ChatMessage<*>) {
            val currentMessage = items[position].item as ChatMessage<*>
            val prev = getPreviousMessage(position) ?: return true
            // Headers between two messages are skipped by getPreviousMessage, so a header alone
            // does not start a new group; only a change of type or state does.
            currentMessage.type != prev.type || currentMessage.state != prev.state
        } else {
            true
        }
    }

    fun isLastInGroup(position: Int): Boolean {
        return if (items[position].item is ChatMessage<*>) {
            val currentMessage = items[position].item as ChatMessage<*>
            val next = getNextMessage(position) ?: return true
            currentMessage.type != next.type || currentMessage.state != next.state
        } else {
            true
        }
    }

    fun getItemHeaderPosition(position: Int): Int {
        var p = position
        // Walks back to the nearest type-2 item, so [header, msg, msg] at position 2 gives 0.
        if (p == 0 || items[p].type == 2) {
            return p
        }

        do {
            p--
        } while (p > 0 && items[p].type != 2)

        // The loop stops at index 0 without checking it, so this catches a list with no header
        // before the position.
        if (items[p].type != 2) throw IllegalStateException("Cant find date header for position = $p")
        return p
    }

    private fun getPreviousMessage(position: Int): ChatMessage<*>? {
        var p = position
        if (p == 0) {
            return null
        }

        do {
            p--
        } while (p > 0 && items[p].type != 1 && items[p].type != 0)

        // Index 0 is reached without being tested in the loop, so it is checked here.
        if (items[p].type != 1 && items[p].type != 0) {
            return null
        }
        return items[p].item as ChatMessage<*>
    }

    private fun getNextMessage(position: Int): ChatMessage<*>? {
        var p = position
        if (p == items.size - 1) {
            return null
        }

        do {
            p++
        } while (p < items.size - 1 && items[p].type != 1 && items[p].type != 0)

        if (items[p].type != 1 && items[p].type != 0) {
            return null
        }
        return items[p].item as ChatMessage<*>
    }

    fun updateItems(updates: List<ChatMessage<*>>) {
        // Headers are always kept, while messages contained in the batch are dropped so they are
        // placed again below instead of appearing twice.
        val list = items.filter { it.type == 2 || !updates.contains(it.item) }.toMutableList()

        val calendar = Calendar.getInstance()

        for (incomingMessage in updates) {
            val isIncoming = incomingMessage.type == MessageType.INCOMING

            var insertPosition = searchMessage(list, incomingMessage)

            if (insertPosition < 0) {
                // A negative result encodes an insertion index, so -3 becomes 2.
                insertPosition = kotlin.math.abs(insertPosition) - 1
            }

            if (insertPosition == 0) {
                addChatItem(list, incomingMessage, insertPosition, isIncoming, true)
            } else {

                val prevItem = list[insertPosition - 1]
                if(prevItem.type == 2) {
                    // If current message is not first and prev item is a date header -> add
                    addChatItem(list, incomingMessage, insertPosition, isIncoming)
                } else {
                    // If current message is not first and prev item is a message -> compare times
                    val prevMessage = prevItem.item as ChatMessage<*>
                    val prevDate = getStartOfDay(calendar, prevMessage.time)
                    val newDate = getStartOfDay(calendar, incomingMessage.time)
                    // A header is added only when the previous message falls on a different day,
                    // compared by start of day.
                    val isDifferentDates = getDaysBetweenDates(prevDate, newDate) != 0L

                    val showDayHeader = isDifferentDates // prev != current
                    addChatItem(list, incomingMessage, insertPosition, isIncoming, showDayHeader)
                }
            }
        }

        // The list is refilled in place, so the object given to setItems stays in use.
        items.clear()
        items.addAll(list)
    }

    fun removeChatMessage(msg: ChatMessage<*>) {
        val messagePosition = searchMessage(items, msg)
        if (messagePosition < 0) return

        // The header goes only when this message is its sole child: a header before it and either
        // another header after it or the end of the list. In [h, m, h2, m2], removing m at 1 also
        // removes h.
        val shouldRemoveDateHeader = if (messagePosition > 0 && items[messagePosition - 1].type == 2) {
            (items.size > messagePosition + 1 && items[messagePosition + 1].type == 2)
                    || items.size == messagePosition + 1
        } else {
            false
        }

        items.removeAt(messagePosition)

        if (shouldRemoveDateHeader) {
            // Once the message is gone, its header is still at messagePosition - 1.
            items.removeAt(messagePosition - 1)
        }
    }

    fun findMessagePosition(msg: ChatMessage<*>): Int {
        return searchMessage(items, msg)
    }
}
