/*
 * Base foreground service that subclasses extend; it injects a notification helper, a location
 * getter and a logger, and gives them a main-thread coroutine scope. Subclasses call
 * safeStartForeground before doing work and call stop() when finished, which releases the location
 * getter, removes the notification and stops the service. onDestroy releases the location getter
 * again.
 */
package com.jalberix.wiatag.services

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.PowerManager

import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.startForegroundSafely

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

@AndroidEntryPoint
open class ActionsBaseService : Hilt_ActionsBaseService() {

    @Inject
    lateinit var notificationsHelper: NotificationsHelper

    @Inject
    lateinit var currentLocationGetter: CurrentLocationGetter

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * Job-backed scope on the main dispatcher; subclasses launch their work here, so it runs on
     * the main thread.
     */
    var scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Main)

    private var powerManager: PowerManager? = null
    var wakeLock: PowerManager.WakeLock? = null

    init {
        wakeLock = powerManager?.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "WiaTag2.0:ActionsWakeLock"
        )
    }

    override fun onCreate() {
        super.onCreate()
        acquireWakeLock()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        releaseWakeLock()
        currentLocationGetter.release()
    }

    open fun stop() {
        currentLocationGetter.release()
        stopForeground(Service.STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    /**
     * Returns whether the service entered the foreground; callers give up when it is false, as
     * ChatMessageService does by returning START_NOT_STICKY.
     */
    protected fun safeStartForeground(
        notificationId: Int,
        notification: Notification,
        foregroundServiceType: Int
    ): Boolean {
        return startForegroundSafely(
            this,
            notificationId,
            notification,
            foregroundServiceType,
            wiaTagLogger
        )
    }

    private fun acquireWakeLock() {
        // The isHeld check skips an already held lock, and the safe calls do nothing while
        // wakeLock is null.
        if (wakeLock?.isHeld != true) {
            wakeLock?.acquire(10L)
        }
    }

    private fun releaseWakeLock() {
        // Releasing a wake lock that is not held throws, so release runs only while isHeld is
        // true.
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
    }
}
