package com.jalberix.chat

import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageType
import java.util.Calendar
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MILLISECOND
import java.util.Calendar.MINUTE
import java.util.Calendar.SECOND
import java.util.Calendar.getInstance
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Chat items utilities.
 * Item type 2 is a date item that holds its time as [Long], other items hold a [ChatMessage].
 */
internal fun searchMessage(result: List<ChatItem<out Any>>, key: ChatMessage<*>): Int {
    // The list must be sorted by time. A date item compares below the key when its time is at or
    // before the key's time, so a day's date item sorts ahead of that day's messages. Returns the
    // index, or -(insertion point) - 1.
    return result.binarySearch(comparison = { chatItem ->
        if (chatItem.type == 2) {
            val timeInMills = chatItem.item as Long
            if (timeInMills <= key.time) {
                return@binarySearch -1
            }
            return@binarySearch 1
        }
        val msg = chatItem.item as ChatMessage<*>
        msg.time.compareTo(key.time)
    })
}

/**
 * With addDate, the date item goes at position and the message right after it.
 */
internal fun addChatItem(list: MutableList<ChatItem<out Any>>, msg: ChatMessage<*>, position: Int, isIncoming: Boolean, addDate: Boolean = false) {
    var insertPosition = position
    if (addDate) {
        val calendar = getInstance()
        list.add(insertPosition, ChatItem.createDate(getStartOfDay(calendar, msg.time)))
        insertPosition++
    }
    list.add(insertPosition, ChatItem<Any>(msg, if (isIncoming) 1 else 0))
}

fun getTimeFromLastDateChatItem(items: List<ChatItem<out Any>>): Long {
    // Returns 0 when the list holds no date item.
    val lastItem = items.lastOrNull { it.type == 2 } ?: return 0L
    return lastItem.item as Long
}

fun toChatItems(messages: List<ChatMessage<*>>): List<ChatItem<out Any>> {
    val chatItems = mutableListOf<ChatItem<out Any>>()
    val calendar = getInstance()
    var prevTime = 0L
    messages.forEach { message ->
        val prevPrepareDate = getStartOfDay(calendar, prevTime)
        val nextPrepareDate = getStartOfDay(calendar, message.time)
        if (getDaysBetweenDates(prevPrepareDate, nextPrepareDate) > 0) {
            chatItems.add(ChatItem.createDate(nextPrepareDate))
            prevTime = message.time
        }
        // 0 - outgoing message item, 1 - incoming message item
        val type = if (message.type == MessageType.OUTGOING)
            0
        else
            1
        chatItems.add(ChatItem(message, type))
    }
    return chatItems
}

/**
 * Get start of day in millis from given [timeInMills] value.
 * Returned date is "normalized" to the start of the day time - 00:00 hours
 */
internal fun getStartOfDay(calendar: Calendar, timeInMills: Long): Long {
    // The passed calendar is mutated, so one instance can be reused across a loop.
    calendar.timeInMillis = timeInMills
    calendar.set(HOUR_OF_DAY, 0)
    calendar.set(MINUTE, 0)
    calendar.set(SECOND, 0)
    calendar.set(MILLISECOND, 0)
    return calendar.timeInMillis
}

/**
 * Util for getting count of days between two dates.
 * NOTE: date MUST be normalized to the start of the day time - 00-00 hours
 */
internal fun getDaysBetweenDates(firstTimeInMills: Long, secondTimeInMills: Long): Long {
    // abs makes argument order irrelevant. The result is rounded to whole days, so a 23 h or
    // 25 h day counts as 1.
    val differenceTimeInMills = abs(firstTimeInMills - secondTimeInMills)
    return Math.round(differenceTimeInMills / TimeUnit.DAYS.toMillis(1).toDouble())
}
