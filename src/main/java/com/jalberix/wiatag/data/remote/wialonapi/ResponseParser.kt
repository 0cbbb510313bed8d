/*
 * Reads a response body into a Gson tree and pulls out an Error when the object has a nonzero
 * error field.
 */
package com.jalberix.wiatag.data.remote.wialonapi

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import okhttp3.Response
import okhttp3.ResponseBody

/** Turns one JSON answer into its value or its error. */
interface ResponseParser<T> {
    fun parse(je: JsonElement): RemoteResponse<T>
}

/**
 * Calls the converter only when the key exists and is not JSON null. Otherwise it returns null
 * without calling it.
 */
fun <T> JsonObject.check(key: String, to: (JsonElement) -> T?): T? {
    return if (has(key) && !get(key).isJsonNull) to(get(key)) else null
}

fun ResponseBody.toJsonTree(): JsonElement {
    return string().let { JsonParser().parse(it) }
}

fun JsonElement?.parseError(): Error? {
    val je = this
    if (je != null && je.isJsonObject) {
        val jeObj = je.asJsonObject
        val error = jeObj.check("error") { it.asInt }
        // A missing or zero code counts as success and gives null. A missing reason becomes an
        // empty string.
        if (error != null && error != 0) {
            return Error(error, jeObj.check("reason") { it.asString } ?: "")
        }
    }

    return null
}

fun Response.parseError(): Error? {
    return body?.toJsonTree().parseError()
}
