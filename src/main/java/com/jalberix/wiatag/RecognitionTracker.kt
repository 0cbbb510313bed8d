/*
 * Connects Google Play activity recognition to an ActivityListener. start stores the listener,
 * creates the client, sets RecognitionReceiver's static listener, registers the receiver with
 * LocalBroadcastManager and then requests updates delivered as broadcasts to RecognitionReceiver.
 * The receiver's heartbeat start and stop callbacks are forwarded as onStartStillMode and
 * onStopStillMode. stop removes the updates, unregisters the receiver and calls
 * RecognitionReceiver.reset; the client only exists after start.
 */
package com.jalberix.wiatag

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityRecognitionClient
import com.jalberix.wiatag.receivers.RecognitionReceiver

class RecognitionTracker(
    val context: Context
) {

    interface ActivityListener {
        fun onStartStillMode()
        fun onStopStillMode()
    }

    companion object {
        const val ID_RECOGNITION = 1017
    }

    private val recognitionReceiver = RecognitionReceiver()
    private var activityRecognitionClient: ActivityRecognitionClient? = null
    var activityListener: ActivityListener? = null

    fun start(listener: ActivityListener) {
        activityListener = listener
        activityRecognitionClient = ActivityRecognition.getClient(context)
        registerReceivers()
        requestActivityUpdates()
    }

    fun stop() {
        removeActivityUpdates()
        unregisterRecognitionReceiver()
    }

    private fun requestActivityUpdates() {
        // The interval is 10 * 1000 = 10,000 ms, a ten-second hint between updates; the ?. call
        // does nothing if start hasn't set the client.
        activityRecognitionClient?.requestActivityUpdates(
            10 * 1000,
            getActivityDetectionPendingIntent()
        )?.addOnFailureListener {
        }
    }

    private fun unregisterRecognitionReceiver() {
        try {
            LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(recognitionReceiver)
        } catch (e: Exception) {

        }
        RecognitionReceiver.reset()
    }

    /**
     * Each call uses the same component, action and ID_RECOGNITION request code, so
     * removeActivityUpdates gets a token matching the one that was registered; on Android 12+
     * FLAG_MUTABLE lets Play services add result extras.
     */
    private fun getActivityDetectionPendingIntent(): PendingIntent {
        val intent = Intent(context, RecognitionReceiver::class.java)
        intent.action = "ACTIVITY_DETECTED"

        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                context, ID_RECOGNITION, intent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getBroadcast(
                context, ID_RECOGNITION, intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        return pendingIntent
    }

    private fun removeActivityUpdates() {
        try {
            activityRecognitionClient?.removeActivityUpdates(
                getActivityDetectionPendingIntent()
            )
        } catch (e: Exception) {

        }
    }

    private fun registerReceivers() {
        // listener is set through the class rather than an instance, so a later start replaces the
        // callback of any earlier tracker.
        RecognitionReceiver.listener = object : RecognitionReceiver.HeartBeatListener {
            override fun onStartHeartBeat() {
                activityListener?.onStartStillMode()
            }

            override fun onStopHeartBeat() {
                activityListener?.onStopStillMode()
            }
        }
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(
                recognitionReceiver,
                IntentFilter("ACTIVITY_DETECTED")
            )
    }
}
