/*
 * Lets callers ask for link previews and hear back through registered listeners. parse answers
 * from the in-memory cache at once; otherwise it starts ParseExecutorService with a Request and a
 * receiver whose result arrives on this object's handler. The request stays in submittedRequests
 * until that result comes in. Once the list empties, a delayed runnable stops the service unless
 * new work starts first.
 */
package com.jalberix.chat.linkpreview.transport

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.util.Log
import com.jalberix.chat.linkpreview.transport.cache.DiskCache
import com.jalberix.chat.linkpreview.transport.cache.MemoryCache
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * Helps to safely run executor services per one application.
 */
class AsyncParseExecutor private constructor(
    private val appContext: Context,
    private val logRequests: Boolean
) {
    companion object {
        private var instance: AsyncParseExecutor? = null

        private var diskCache: DiskCache? = null
        val memoryCache by lazy { MemoryCache() }

        /**
         * The first call creates the instance, and later calls return it while ignoring their own
         * context and logRequests.
         */
        fun getInstance(appContext: Context, logRequests: Boolean = false): AsyncParseExecutor {
            return instance ?: synchronized(this) {
                instance ?: AsyncParseExecutor(appContext, logRequests)
            }.also { instance = it }
        }

        /**
         * Request.execute calls this, so each request reads and writes one shared DiskCache,
         * created on first use.
         */
        fun getDiskCache(appContext: Context): DiskCache {
            return diskCache ?: DiskCache(appContext).also {
                diskCache = it
            }
        }
    }

    private val LOG_TAG = AsyncParseExecutor::class.java.simpleName

    /**
     * Service live time in milliseconds.
     */
    private val LIFE_TIME_SERVICE_MILLIS = TimeUnit.SECONDS.toMillis(300)
    private val listeners: MutableList<OnLinkParsedListener> = Collections.synchronizedList(ArrayList())
    /**
     * Holds one entry per started service call. Request equality goes by link, so two pending
     * calls for one link give two equal entries.
     */
    private val submittedRequests: MutableList<Request> = Collections.synchronizedList(ArrayList())

    /**
     * Built with no looper argument, so it posts to the looper of the thread that creates the
     * executor. Both result delivery and the delayed stop run there.
     */
    private val handler = Handler()
    private val stopServiceRunnable = StopServiceRunnable()

    fun addListener(listener: OnLinkParsedListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: OnLinkParsedListener) {
        listeners.remove(listener)
    }

    fun clearListeners() {
        listeners.clear()
    }

    fun parse(link: String) {
        val request = Request(link)
        val hasSubmittedRequest = submittedRequests.contains(request)
        // A cached entry answers at once on the caller's thread without starting the service. Only
        // successes are cached in memory, so a failed link is fetched again.
        val response = memoryCache.get(link)
        if (response != null) {
            notifyListeners(request, if (response.isSuccessful) ResultStatus.SUCCESS else ResultStatus.FAIL, link)
            return
        }
        // Each call gets its own receiver, so a link parsed twice before the first result arrives
        // notifies listeners twice.
        ParseExecutorService.start(appContext, request, TaskResultReceiver(request))
        submittedRequests.add(request)
        if (logRequests) {
            Log.d(LOG_TAG, "submit request. [" + request.javaClass.simpleName + "]")
        }
    }

    private fun postStopService() {
        // Removing first restarts the 300-second (300000 ms) countdown instead of queuing a second
        // stop.
        handler.removeCallbacks(stopServiceRunnable)
        handler.postDelayed(stopServiceRunnable, LIFE_TIME_SERVICE_MILLIS)
    }

    private inner class TaskResultReceiver(private val request: Request) : ResultReceiver(handler) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            val link = Request.unpackPayload(resultData)
            // resultCode is the ordinal that Request.handleResponse sent, turned back into its
            // ResultStatus; the Bundle carries the link.
            handleTaskResult(request, ResultStatus.values()[resultCode], link)
        }
    }

    private fun handleTaskResult(request: Request, result: ResultStatus, link: String) {
        // Results for requests that are no longer tracked are dropped. remove takes out one equal
        // entry only, so duplicates for a link are drained one result at a time.
        if (submittedRequests.contains(request)) {
            submittedRequests.remove(request)
            notifyListeners(request, result, link)
            if (submittedRequests.isEmpty()) {
                postStopService()
            }
        }
    }

    private fun notifyListeners(request: Request, result: ResultStatus, link: String) {
        // Iterating a snapshot lets a listener add or remove listeners from inside its callback
        // without disturbing this loop.
        val copyOfListeners: List<OnLinkParsedListener> = ArrayList(listeners)
        for (listener in copyOfListeners) {
            notifyListener(listener, request, result, link)
        }
    }

    private fun notifyListener(callback: OnLinkParsedListener, request: Request, resultStatus: ResultStatus, link: String) {
        val message = "request: '" + request.javaClass.simpleName + "'"
        when (resultStatus) {
            ResultStatus.SUCCESS -> {
                if (logRequests) {
                    Log.d(LOG_TAG, "onParsed. $message, [link = $link]")
                }
                callback.onParsed(link)
            }
            ResultStatus.FAIL -> {
                if (logRequests) {
                    Log.e(LOG_TAG, "onParseError. $message, [link = $link]")
                }
                callback.onParseError(link)
            }
        }
    }

    private inner class StopServiceRunnable : Runnable {
        override fun run() {
            // Checked again because a parse may have started after the stop was posted.
            if (submittedRequests.isEmpty()) {
                ParseExecutorService.stop(appContext)
            }
        }
    }
}
