package com.jalberix.wiatag.migration;

import com.google.gson.annotations.SerializedName;

/**
 * A schedule of the previous app version: a time span such as "08:00-17:30" on the week days whose
 * bits are set (bit 0 Monday to bit 6 Sunday).
 */
public class ScheduleEntity {
    @SerializedName(value = "time", alternate = "a")
    private final String time;
    @SerializedName(value = "weekDays", alternate = "b")
    private final int weekDays;

    public ScheduleEntity(String time, int weekDays) {
        this.time = time;
        this.weekDays = weekDays;
    }

    public String getTime() {
        return time;
    }

    public int getWeekDays() {
        return weekDays;
    }
}
