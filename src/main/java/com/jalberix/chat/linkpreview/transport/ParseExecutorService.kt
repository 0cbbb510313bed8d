/*
 * An unbound service that runs link parse requests on a pool of three threads. start puts a
 * Request and a ResultReceiver into the intent, and onStartCommand hands them to the pool, where
 * Request.execute reports through the receiver. stop stops the service, and onDestroy interrupts
 * running parses and drops queued ones.
 */
package com.jalberix.chat.linkpreview.transport

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.ResultReceiver
import java.util.concurrent.Executors

/**
 * Runs link parse requests off the main thread; each result goes back through its receiver.
 */
class ParseExecutorService : Service() {

    private val executor = Executors.newFixedThreadPool(3)

    override fun onBind(intent: Intent?): IBinder? = null

    @Suppress("DEPRECATION")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, or a missing or mistyped extra, is ignored, so no result reaches any
        // receiver.
        val request = intent?.getSerializableExtra(EXTRA_REQUEST) as? Request
        val receiver = intent?.getParcelableExtra<ResultReceiver>(EXTRA_RECEIVER)
        if (request != null && receiver != null) {
            executor.execute { request.execute(this, receiver) }
        }
        // The system does not restart the service after killing it, so requests still pending then
        // are lost.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        executor.shutdownNow()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_REQUEST = "request"
        private const val EXTRA_RECEIVER = "receiver"

        fun start(context: Context, request: Request, receiver: ResultReceiver) {
            context.startService(Intent(context, ParseExecutorService::class.java)
                .putExtra(EXTRA_REQUEST, request)
                .putExtra(EXTRA_RECEIVER, receiver))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, ParseExecutorService::class.java))
        }
    }
}
