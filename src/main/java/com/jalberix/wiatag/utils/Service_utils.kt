package com.jalberix.wiatag.utils

import android.app.ActivityManager
import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.data.prefs.Preferences

/**
 * True while a service of this class runs in the app's process.
 */
@Suppress("DEPRECATION")
fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean =
    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        .getRunningServices(Int.MAX_VALUE)
        .any { it.service.className == serviceClass.name }

@JvmName("isServiceRunningOf")
fun Context.isServiceRunning(serviceClass: Class<*>): Boolean = isServiceRunning(this, serviceClass)

/**
 * Puts the service in the foreground; false (and a log line) when the system refuses.
 */
fun startForegroundSafely(
    service: Service,
    notificationId: Int,
    notification: Notification,
    foregroundServiceType: Int,
    wiaTagLogger: WiaTagLogger
): Boolean = try {
    ServiceCompat.startForeground(service, notificationId, notification, foregroundServiceType)
    true
} catch (e: Exception) {
    Log.e("startForegroundSafely", "${service.javaClass.simpleName}: ${e.message}", e)
    wiaTagLogger.log("Could not start ${service.javaClass.simpleName} in foreground: ${e.message}")
    false
}

/**
 * Starts a foreground service; a start the system refuses is logged, not thrown.
 */
fun startForegroundServiceSafely(context: Context, intent: Intent) {
    try {
        ContextCompat.startForegroundService(context, intent)
    } catch (e: Exception) {
        Log.e("startForegroundService", "Could not start ${intent.component?.className}: ${e.message}", e)
    }
}

/**
 * The schedule works when the config turns it on and the user has not switched it off.
 */
fun scheduleIsTurnedOn(preferences: Preferences): Boolean =
    preferences.getConfig().schedule?.scheduleIsOn == true && preferences.getScheduleEnabledByUser()
