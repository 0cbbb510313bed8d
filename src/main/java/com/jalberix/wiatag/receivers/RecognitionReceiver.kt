/*
 * Turns activity-recognition results into entering and leaving heartbeat mode. A STILL result with
 * confidence of 70 or more starts a three-minute countdown. When it finishes, it notifies the
 * listener and sets isHeartBeatMode. Any other result cancels the countdown and, if heartbeat mode
 * is on, notifies the listener to stop. The flags, timer and listener live in the companion
 * object, so every receiver instance shares them.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.jalberix.wiatag.data.prefs.Preferences
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class RecognitionReceiver : Hilt_RecognitionReceiver() {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var preferences: Preferences

    var TAG = "RecognitionReceiver"

    private fun startCountDownTimer() {
        cancelTimer()
        // Runs for 180 000 ms with 1 s ticks, and the ticks do nothing.
        timer = object : CountDownTimer(180_000L, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            // cancelTimer clears timerIsRunning here. Further STILL results still do not restart
            // the timer, because isHeartBeatMode is now true.
            override fun onFinish() {
                listener?.onStartHeartBeat()
                isHeartBeatMode = true
                cancelTimer()
            }
        }.start()
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
        timerIsRunning = false
    }

    interface HeartBeatListener {
        /**
         * Both methods default to no-ops, so an implementer can override just one.
         */
        fun onStartHeartBeat() = Unit
        fun onStopHeartBeat() = Unit
    }

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        val activities =
            intent?.let { ActivityRecognitionResult.extractResult(it)?.probableActivities }

        // Only the STILL entry counts. With STILL at confidence 65, the else branch runs and
        // cancels the countdown.
        val activity = activities?.firstOrNull { it.type == DetectedActivity.STILL }

        if (activity != null && activity.confidence >= 70) {
            if (!timerIsRunning && !isHeartBeatMode) {
                startCountDownTimer()
                // This must be set after startCountDownTimer, because that method's cancelTimer
                // call resets the flag to false.
                timerIsRunning = true
            }
        } else {
            cancelTimer()
            if (isHeartBeatMode) {
                listener?.onStopHeartBeat()
                isHeartBeatMode = false
            }
        }
    }

    companion object {
        var isHeartBeatMode = false
        var timerIsRunning = false
        var timer: CountDownTimer? = null

        /**
         * Clears both flags and the listener but leaves any timer running.
         */
        fun reset() {
            isHeartBeatMode = false
            timerIsRunning = false
            listener = null
        }

        var listener: HeartBeatListener? = null
    }
}
