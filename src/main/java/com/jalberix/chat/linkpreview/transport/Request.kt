/*
 * Runs one link-preview fetch inside the service and reports its outcome through a ResultReceiver.
 * execute looks in the shared disk cache first and fetches with LinkParser only when there is no
 * successful entry. It then stores the result and sends a SUCCESS or FAIL ordinal, with the link
 * packed in a Bundle, for AsyncParseExecutor to read.
 */
package com.jalberix.chat.linkpreview.transport

import android.content.Context
import android.os.Bundle
import android.os.ResultReceiver
import com.jalberix.chat.linkpreview.LinkParser
import java.io.Serializable

class Request(internal val link: String) : Serializable {
    fun execute(context: Context, callback: ResultReceiver) {
        val appContext = context.applicationContext

        val diskCache = AsyncParseExecutor.getDiskCache(appContext)
        val memoryCache = AsyncParseExecutor.memoryCache

        try {
            var response: Response? = diskCache.get(link)
            // A successful disk hit is copied into memory, so the next parse call answers without
            // starting the service.
            if (response != null && response.isSuccessful) {
                memoryCache.set(link, response)
            }

            // A cached failure counts as a miss, so it is fetched again rather than replayed.
            if (response == null || !response.isSuccessful) {
                // Offline, a connection error is cached on disk only, so a later parse fetches
                // again.
                response = if (isOnline(context)) {
                    val linkParser = LinkParser(link)
                    linkParser.loadHtml()
                } else {
                    Response(null, Response.CONNECTION_ERROR_CODE)
                }
                if (response.isSuccessful) {
                    memoryCache.set(link, response)
                }
                // Every fetched or offline result goes to disk, failures included, replacing any
                // older entry.
                diskCache.set(link, response)
            }
            handleResponse(callback, response)

        } catch (e: Exception) {
            e.printStackTrace()
            // An exception while reading, fetching or storing still reports FAIL, and the result
            // is not cached.
            handleResponse(callback, Response(null, Response.UNKNOWN_ERROR_CODE))
        }
    }

    internal fun handleResponse(callback: ResultReceiver, response: Response) {
        val resultStatus = if (response.isSuccessful) ResultStatus.SUCCESS else ResultStatus.FAIL
        val result = Bundle()

        result.putString(ARG_LINK, link)

        callback.send(resultStatus.ordinal, result)
    }

    /**
     * Equality by link alone lets the contains and remove calls on submittedRequests match pending
     * entries, including for a new instance built with the same link.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Request) return false

        if (link != other.link) return false

        return true
    }

    override fun hashCode(): Int {
        return link.hashCode()
    }

    companion object {
        private val ARG_LINK = Request::class.toString() + ".arg_link "

        /**
         * Expects a Bundle built by handleResponse, and throws if the key is absent.
         */
        internal fun unpackPayload(result: Bundle) = result.getString(ARG_LINK)!!
    }
}
