package com.jalberix.wiatag.data.models

import java.util.Calendar

/**
 * intValue is the Calendar.DAY_OF_WEEK value of the day.
 */
enum class DaysOfWeek(val intValue: Int) {
    MONDAY(Calendar.MONDAY),
    TUESDAY(Calendar.TUESDAY),
    WEDNESDAY(Calendar.WEDNESDAY),
    THURSDAY(Calendar.THURSDAY),
    FRIDAY(Calendar.FRIDAY),
    SATURDAY(Calendar.SATURDAY),
    SUNDAY(Calendar.SUNDAY)
}
