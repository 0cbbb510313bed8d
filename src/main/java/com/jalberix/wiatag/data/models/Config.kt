package com.jalberix.wiatag.data.models

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wiatag.migration.MigrationHelper

/**
 * The unit's settings. The server sends it as JSON (the new format carries "tm", the time of the
 * server's version) and gets it back as the message param config.cfg; toString gives that JSON.
 */
data class Config(
    var tm: Long? = null,
    var timestampOfWorkingParameterChanges: Long? = null,
    var canTurnOffService: Boolean? = true,
    var sendDataInRoaming: Boolean? = false,
    var operationMode: OperationMode? = OperationMode(),
    var schedule: Schedule? = Schedule(),
    var widgetsList: WidgetsList? = WidgetsList()
) {
    override fun toString(): String = Gson().toJson(this)

    companion object {
        private val gson: Gson =
            GsonBuilder().registerTypeAdapter(Boolean::class.javaObjectType, BooleanTypeAdapter()).create()

        fun fromString(json: String): Config? = gson.fromJson(json, Config::class.java)

        /**
         * A config in the new format (with "tm") is laid over the current one: the fields it holds
         * replace the current ones, nested objects field by field. One in the old format (the old
         * app's keys) is converted by MigrationHelper; null means it held nothing to take over.
         */
        fun updateFromString(json: String?, current: Config, logMsg: (String) -> Unit = {}): Config? {
            val received = JsonParser.parseString(json).asJsonObject
            if (!received.has("tm")) {
                return MigrationHelper().convertOldConfig(received, current, logMsg)
            }
            val merged = gson.toJsonTree(current).asJsonObject
            merge(merged, received)
            return gson.fromJson(merged, Config::class.java)
        }

        private fun merge(into: JsonObject, from: JsonObject) {
            for ((key, value) in from.entrySet()) {
                val old = into.get(key)
                if (value.isJsonObject && old != null && old.isJsonObject) {
                    merge(old.asJsonObject, value.asJsonObject)
                } else {
                    into.add(key, value)
                }
            }
        }
    }
}
