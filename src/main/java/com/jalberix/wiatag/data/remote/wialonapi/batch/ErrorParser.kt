package com.jalberix.wiatag.data.remote.wialonapi.batch

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wiatag.data.remote.wialonapi.RemoteResponse
import com.jalberix.wiatag.data.remote.wialonapi.ResponseParser
import com.jalberix.wiatag.data.remote.wialonapi.parseError

/**
 * Keeps a batch answer as raw JSON, or the error it holds.
 */
class ErrorParser(gson: Gson) : ResponseParser<JsonElement> {
    override fun parse(je: JsonElement): RemoteResponse<JsonElement> {
        return je.parseError()?.let { RemoteResponse<JsonElement>(it) } ?: RemoteResponse(je)
    }
}
