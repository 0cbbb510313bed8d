package com.jalberix.wiatag.utils

import com.jalberix.wiatag.data.models.DaysOfWeek
import com.jalberix.wiatag.data.models.Interval

/**
 * Merges the overlapping intervals of each day into their union, sorted by start; the days keep
 * their order. 08:00-12:00 and 11:00-13:00 become 08:00-13:00.
 */
fun unionCrossedScheduleIntervals(schedules: Map<DaysOfWeek, List<Interval>>): Map<DaysOfWeek, List<Interval>> =
    schedules.mapValues { (_, intervals) ->
        val union = mutableListOf<Interval>()
        for (interval in intervals.sortedBy { it.from }) {
            val last = union.lastOrNull()
            if (last != null && interval.from <= last.to) {
                last.to = maxOf(last.to, interval.to)
            } else {
                union.add(interval.copy())
            }
        }
        union
    }

@JvmName("unionCrossedScheduleIntervalsOf")
fun Map<DaysOfWeek, List<Interval>>.unionCrossedScheduleIntervals() = unionCrossedScheduleIntervals(this)
