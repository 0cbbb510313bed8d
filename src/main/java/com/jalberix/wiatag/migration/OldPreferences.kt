package com.jalberix.wiatag.migration

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The previous app version's schedules and statuses: JSON arrays, kept among its settings under
 * "schedules" and "statuses" and sent in the same form in an old-format config.
 */
object OldPreferences {

    fun readSchedules(context: Context): List<ScheduleEntity> =
        readSchedules(OldRemoteConfigHelper.getStringPref(context, "schedules"))

    fun readSchedules(json: String?): List<ScheduleEntity> = read(json)

    fun readStatuses(context: Context): List<StatusEntity> =
        readStatuses(OldRemoteConfigHelper.getStringPref(context, "statuses"))

    fun readStatuses(json: String?): List<StatusEntity> = read(json)

    private inline fun <reified T> read(json: String?): List<T> =
        if (json.isNullOrBlank()) emptyList() else Gson().fromJson(json, object : TypeToken<List<T>>() {}.type)
}
