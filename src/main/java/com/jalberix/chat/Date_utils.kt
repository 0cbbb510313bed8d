package com.jalberix.chat

import android.content.Context
import android.text.format.DateUtils
import java.util.Calendar.DAY_OF_YEAR
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MILLISECOND
import java.util.Calendar.MINUTE
import java.util.Calendar.SECOND
import java.util.Calendar.YEAR
import java.util.Calendar.getInstance
import kotlin.math.abs

/**
 * Date utilities to determine the date
 */
private val DAY_TYPES = hashMapOf(
        DayType.YESTERDAY to R.string.yesterday,
        DayType.TODAY to R.string.today,
        DayType.OTHER to R.string.empty,
        DayType.WEEK to R.string.empty)

/**
 * 7*24*60*60*1000 = 604,800,000 fits in Int, so the Int product does not overflow before widening
 * to Long.
 */
private const val WEEK_IN_MILLS: Long = 7 * 24 * 60 * 60 * 1000

fun getStartOfCurrentDay(): Long {
    return getStartOfDay(0)
}

/**
 * day is an offset from today, negative for past days. The time is cleared to midnight before the
 * offset is added.
 */
fun getStartOfDay(day: Int): Long {
    val calendar = getInstance()
    calendar.set(HOUR_OF_DAY, 0)
    calendar.set(MINUTE, 0)
    calendar.set(SECOND, 0)
    calendar.set(MILLISECOND, 0)
    calendar.add(DAY_OF_YEAR, day)
    return calendar.timeInMillis
}

/**
 * Get start of day in millis from given [dateInMills] value.
 * Returned date is "normalized" to the start of the day time - 00:00 hours
 */
fun getStartOfDay(dateInMills: Long): Long {
    val calendar = getInstance()
    calendar.timeInMillis = dateInMills
    calendar.set(HOUR_OF_DAY, 0)
    calendar.set(MINUTE, 0)
    calendar.set(SECOND, 0)
    calendar.set(MILLISECOND, 0)
    return calendar.timeInMillis
}

/**
 * Check if [dateInMills] is in the current year
 */
@Suppress("ReplaceGetOrSet")
fun isCurrentYear(dateInMills: Long): Boolean {
    val calendar = getInstance()
    // The current year is read before the calendar's time is overwritten.
    val currentYear = calendar.get(YEAR)
    calendar.timeInMillis = dateInMills
    return currentYear == calendar.get(YEAR)
}

/**
 * Determine the type of given [dateInMills] at the moment.
 * If [dateInMills] doesn't fit in the list of available situations, [DayType.OTHER] is returned.
 */
fun getDayType(dateInMills: Long): DayType {
    val currentDay = getStartOfCurrentDay()
    val otherDay = getStartOfDay(dateInMills)
    // TODAY and YESTERDAY are checked before the week range.
    val dayType = when (otherDay) {
        currentDay -> DayType.TODAY
        getStartOfDay(-1) -> DayType.YESTERDAY
        else -> {
            // WEEK covers days after the start of the day a week ago and before today, e.g. 3 days
            // ago gives a 4-day diff.
            val diff = otherDay - getStartOfDay(-7)
            if (diff > 0 && diff < WEEK_IN_MILLS) {
                DayType.WEEK
            } else {
                DayType.OTHER
            }
        }
    }
    return dayType
}

/**
 * Parse [dateInMills] and get pretty date view:
 * "today" / "yesterday" labels, the weekday within the week,
 * otherwise the date (without the year when it is in the current year).
 */
fun formatDate(context: Context, dateInMills: Long): String {
    val dayType = getDayType(dateInMills)
    if (dayType == DayType.OTHER) {
        val fullDate = if (isCurrentYear(dateInMills)) {
            DateUtils.formatDateTime(context, dateInMills, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR)
        } else {
            DateUtils.formatDateTime(context, dateInMills, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
        }
        return fullDate!!
    }
    if (dayType == DayType.WEEK) {
        val day = DateUtils.formatDateTime(context, dateInMills, DateUtils.FORMAT_SHOW_WEEKDAY)
        return day!!
    }
    // Only TODAY and YESTERDAY reach here. OTHER and WEEK returned above.
    val dayRes = DAY_TYPES[dayType]!!
    return context.getString(dayRes)
}
