/*
 * Requests a short link synchronously and returns the answer's Location header, or an empty string
 * when it has none. The response is closed after the header is read.
 */
package com.jalberix.wiatag.data.remote.dynamiclink

import okhttp3.OkHttpClient
import okhttp3.Request

class DynamicLinkRemote(private val okHttpClient: OkHttpClient) {
    fun resolveShortLinkToken(shortLink: String): String {
        val request = Request.Builder()
            .url(shortLink)
            .build()

        return okHttpClient.newCall(request)
            .execute()
            .use { it.header("Location") } ?: ""

    }
}
