package com.jalberix.wiatag.utils

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Each returns the value under key, or null when the key is missing, JSON null or not of that
 * type. A number stands for a boolean as in the old config: 0 is false, anything else true.
 */
fun JsonObject.checkBoolean(key: String): Boolean? = primitive(key) {
    if (it.asJsonPrimitive.isNumber) it.asInt != 0 else it.asString.toBooleanStrict()
}

fun JsonObject.checkInt(key: String): Int? = primitive(key) { it.asString.toInt() }

fun JsonObject.checkLong(key: String): Long? = primitive(key) { it.asString.toLong() }

fun JsonObject.checkString(key: String): String? = primitive(key) { it.asString }

private fun <T> JsonObject.primitive(key: String, read: (JsonElement) -> T): T? {
    val element = get(key)?.takeIf { it.isJsonPrimitive } ?: return null
    return try {
        read(element)
    } catch (e: Exception) {
        null
    }
}
