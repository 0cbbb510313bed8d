/*
 * Fires listener repeatedly, every intervalInMs milliseconds or every 5000 when that is null,
 * starting as soon as the object is constructed; stopCountdown ends the cycle.
 */
package com.jalberix.wiatag.utils

import android.os.CountDownTimer

class EventCountdownPeriodicTimer(
    val intervalInMs: Long? = null,
    val listener: () -> Unit = {}
) {

    private var timer: CountDownTimer? = null

    init {
        startCountdown()
    }

    fun startCountdown() {
        stopCountdown()
        val interval = (intervalInMs ?: 5000)
        timer = object : CountDownTimer(interval, 1000) {
            override fun onTick(millisUntilFinished: Long) = Unit
            // The next countdown is armed before listener runs, so a listener that calls
            // stopCountdown cancels it and ends the repetition.
            override fun onFinish() {
                startCountdown()
                listener.invoke()
            }
        }
        timer?.start()
    }

    fun stopCountdown() {
        if (timer == null) return
        timer?.cancel()
        timer = null
    }
}
