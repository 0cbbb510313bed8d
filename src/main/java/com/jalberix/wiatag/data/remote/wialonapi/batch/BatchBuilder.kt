package com.jalberix.wiatag.data.remote.wialonapi.batch

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wiatag.data.remote.wialonapi.ResponseParser

/**
 * Collects the calls of one core/batch request. build() gives its params,
 * {"params":[{"svc":..,"params":{..}},..]}, and [batch] parses the answers in the same order.
 */
class BatchBuilder {
    val batch = Batch()
    private val calls = JsonArray()

    fun add(svc: String, params: JsonObject, responseParser: ResponseParser<*>) {
        calls.add(JsonObject().apply {
            addProperty("svc", svc)
            add("params", params)
        })
        batch.put(svc, responseParser = responseParser)
    }

    fun add(svc: String, params: Map<String, JsonElement>, responseParser: ResponseParser<*>) {
        add(svc, JsonObject().apply { params.forEach { (key, value) -> add(key, value) } }, responseParser)
    }

    fun build(): String = JsonObject().apply { add("params", calls) }.toString()
}
