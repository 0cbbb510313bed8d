package com.jalberix.wiatag.data.models

/**
 * Weekly work intervals: for each day, spans of seconds since midnight.
 */
data class Schedule(
    var canManage: Boolean? = true,
    var scheduleIsOn: Boolean = false,
    var schedules: Map<DaysOfWeek, List<Interval>> = emptyMap()
)
