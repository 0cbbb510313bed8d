/*
 * Collects parsers in order for the calls of one batch request, then parses the batch's JSON array
 * answer by position. Each element goes to the parser added at the same index, and results can
 * then be looked up by service name or key, with the first match winning.
 */
package com.jalberix.wiatag.data.remote.wialonapi.batch

import com.google.gson.JsonElement
import com.jalberix.wiatag.data.remote.wialonapi.RemoteResponse
import com.jalberix.wiatag.data.remote.wialonapi.ResponseParser

class Batch {
    private val parsers =
        mutableListOf<Triple<String, String?, ResponseParser<*>>>()
    private val responses =
        mutableListOf<Triple<String, String?, RemoteResponse<*>>>()

    fun put(svc: String, key: String? = null, responseParser: ResponseParser<*>): Boolean {
        return parsers.add(Triple(svc, key, responseParser))
    }

    fun getResponseBySVC(svc: String): RemoteResponse<*>? {
        return responses.firstOrNull { it.first == svc }?.third
    }

    fun getResponseByKey(key: String): RemoteResponse<*>? {
        return responses.firstOrNull { it.second == key }?.third
    }

    fun getAllResponse(): List<RemoteResponse<*>> {
        return responses.map { it.third }
    }

    /**
     * The root must be an array with at least one element per parser, or indexing throws. Results
     * are appended, so each call adds another full set.
     */
    fun parse(jeRoot: JsonElement) {
        val jaRoot = jeRoot.asJsonArray
        parsers.forEachIndexed { index, triple ->
            responses += Triple(triple.first, triple.second, triple.third.parse(jaRoot[index]))
        }
    }
}
