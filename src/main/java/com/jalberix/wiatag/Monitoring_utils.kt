/*
 * Top-level helpers report whether the app holds runtime permissions, which onboarding flags are
 * stored in the "main_preferences" store, and whether location providers and the network are
 * available. The onboarding checks combine the single permission checks into tiers chosen by API
 * level, adding more requirements on newer releases. isOnboardingFinished also reads stored
 * completion flags and, on some manufacturers, asks getAutoStartupIntent whether a vendor
 * auto-start screen exists. The Context extension functions at the end forward to the plain forms,
 * and @JvmName keeps their JVM signatures apart from the plain versions that take the same Context
 * parameter.
 */
package com.jalberix.wiatag

import android.Manifest
import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import androidx.core.content.ContextCompat

fun isAccessFineLocation(context: Context) = ContextCompat.checkSelfPermission(
    context,
    Manifest.permission.ACCESS_FINE_LOCATION
) == PackageManager.PERMISSION_GRANTED

/**
 * Reads only the stored flag, which defaults to false when the key was never written.
 */
fun isOnboardingSkipped(context: Context): Boolean {
    return context.getSharedPreferences(
        "main_preferences", Context.MODE_PRIVATE
    ).getBoolean(
        "key_onboarding_skip_clicked", false
    )
}

fun isMinimumOnboardingFinished(context: Context): Boolean {
    // An absent key counts as enabled, so a fresh install passes this part of the check.
    val isLocationSettingEnabled =
        context.getSharedPreferences(
            "main_preferences", Context.MODE_PRIVATE
        ).getBoolean(
            "key_location_setting_enabled", true
        )

    // Requirements grow with the API level: on API 30, for instance, the second branch demands the
    // location flag plus fine, background and activity recognition permissions, while the
    // exact-alarm check is added only from API 34.
    return if (Build.VERSION.SDK_INT >= 34) {
        (isLocationSettingEnabled
                && isAccessFineLocation(context)
                && isAccessBackgroundLocation(context)
                && isActivityRecognitionGranted(context)
                && isAlarmsPermissionGranted(context))
    } else if (Build.VERSION.SDK_INT >= 29) {
        (isLocationSettingEnabled
                && isAccessFineLocation(context)
                && isAccessBackgroundLocation(context)
                && isActivityRecognitionGranted(context))
    } else {
        (isLocationSettingEnabled
                && isAccessFineLocation(context))
    }
}

fun haveStoragePermission(context: Context): Boolean {
    // From API 33 image access is checked through the media-specific permission, and older
    // releases use the general external storage read permission.
    return if (Build.VERSION.SDK_INT >= 33) {
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) ==
                PackageManager.PERMISSION_GRANTED
    } else {
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
    }
}

fun isOnboardingFinished(context: Context): Boolean {
    val sharedPreferences = context.getSharedPreferences(
        "main_preferences",
        Context.MODE_PRIVATE,
    )

    val isLocationSettingEnabled =
        sharedPreferences.getBoolean(
            "key_location_setting_enabled", true
        )

    sharedPreferences.getBoolean("key_china_checked", false)

    val isChinaDoneClicked =
        sharedPreferences.getBoolean(
            "key_is_china_done_clicked", false
        )
    val isWhiteListDoneClicked =
        sharedPreferences.getBoolean(
            "key_white_list_done_clicked", false
        )

    // On the listed manufacturers and brand, the auto-start step counts as done either when no
    // vendor auto-start screen resolves on the device or when the user has pressed its done
    // button; on every other device it is treated as done.
    val isChinaDoneClickedOrAutoStartupIntentIsNull: Boolean = if (
        Build.MANUFACTURER.equals("xiaomi", ignoreCase = true) ||
        Build.MANUFACTURER.equals("oppo", ignoreCase = true) ||
        Build.MANUFACTURER.equals("vivo", ignoreCase = true) ||
        Build.MANUFACTURER.equals("Letv", ignoreCase = true) ||
        Build.BRAND.equals("Honor", ignoreCase = true)
    ) {
        val autoStartupIntent = getAutoStartupIntent(context)
        if (autoStartupIntent == null) {
            true
        } else {
            isChinaDoneClicked
        }
    } else {
        true
    }

    // These are the base requirements shared by all API levels: both stored flags must be set and
    // fine location must be granted.
    val result =
        (isLocationSettingEnabled
                && isAccessFineLocation(context)
                && isWhiteListDoneClicked
                && isChinaDoneClickedOrAutoStartupIntentIsNull)

    // Extra permissions stack by API level, e.g. API 33 adds background location, activity
    // recognition and notifications, and API 34 adds the exact-alarm check on top.
    return if (Build.VERSION.SDK_INT >= 34) {
        (result && isAccessBackgroundLocation(context) && isActivityRecognitionGranted(context) && isPostNotificationGranted(context) && isAlarmsPermissionGranted(context))
    } else if (Build.VERSION.SDK_INT >= 33) {
        (result && isAccessBackgroundLocation(context) && isActivityRecognitionGranted(context) && isPostNotificationGranted(context))
    } else if (Build.VERSION.SDK_INT >= 29) {
        (result && isAccessBackgroundLocation(context) && isActivityRecognitionGranted(context))
    } else {
        result
    }
}

/**
 * Builds an Intent aimed at a vendor auto-start settings activity chosen by manufacturer or brand.
 * It returns the Intent only if the package manager resolves at least one activity for it, and
 * returns null otherwise or on any exception.
 */
fun getAutoStartupIntent(context: Context): Intent? {
    try {
        val intent = Intent().apply {
            when {
                Build.MANUFACTURER.equals("xiaomi", ignoreCase = true) ->
                    component = ComponentName(
                        "com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity"
                    )
                Build.MANUFACTURER.equals("oppo", ignoreCase = true) ->
                    component = ComponentName(
                        "com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity"
                    )
                Build.MANUFACTURER.equals("vivo", ignoreCase = true) ->
                    component = ComponentName(
                        "com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"
                    )
                Build.MANUFACTURER.equals("Letv", ignoreCase = true) ->
                    component = ComponentName(
                        "com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.AutobootManageActivity"
                    )
                Build.BRAND.equals("Honor", ignoreCase = true) ->
                    component = ComponentName(
                        "com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                    )
                Build.BRAND.equals("Huawei", ignoreCase = true) ->
                    component = ComponentName(
                        "com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                    )
            }
        }

        val activities = context.packageManager?.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        // A null or empty query result means the vendor screen is not installed, so callers treat
        // the step as not applicable.
        return if (activities!=null && activities.isNotEmpty()) {
            intent
        } else{
            null
        }
    } catch (exception:Exception) {
        return null
    }
}

fun isLocationSettingEnabled(context: Context) =
    context.getSharedPreferences("main_preferences", Context.MODE_PRIVATE).getBoolean(
        "key_location_setting_enabled", true
    )

fun isAccessBackgroundLocation(context: Context) = ContextCompat.checkSelfPermission(
    context,
    Manifest.permission.ACCESS_BACKGROUND_LOCATION
) == PackageManager.PERMISSION_GRANTED

fun isActivityRecognitionGranted(context: Context): Boolean {
    // Below API 29 this permission does not exist as a runtime permission, so it is reported as
    // granted.
    if (Build.VERSION.SDK_INT >= 29) {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACTIVITY_RECOGNITION
        ) == PackageManager.PERMISSION_GRANTED
    }
    return true
}

fun isPostNotificationGranted(context: Context) = ContextCompat.checkSelfPermission(
    context,
    Manifest.permission.POST_NOTIFICATIONS
) == PackageManager.PERMISSION_GRANTED

fun isAlarmsPermissionGranted(context: Context): Boolean {
    // canScheduleExactAlarms exists from API 31. Callers here reach it only on API 31 and later.
    return (context.getSystemService(Context.ALARM_SERVICE)!! as AlarmManager).canScheduleExactAlarms()
}

fun isBluetoothGranted(context: Context) = ContextCompat.checkSelfPermission(
    context, Manifest.permission.BLUETOOTH_SCAN
) == PackageManager.PERMISSION_GRANTED

/**
 * Below API 31 canScheduleExactAlarms is unavailable, so the call is skipped and the permission is
 * treated as granted.
 */
fun isScheduleAlarmGranted(context: Context) = if (Build.VERSION.SDK_INT < 31) {
    true
} else {
    isAlarmsPermissionGranted(context)
}

fun isAccessQr(context: Context) = ContextCompat.checkSelfPermission(
    context, Manifest.permission.CAMERA
) == PackageManager.PERMISSION_GRANTED

fun getGpsStatus(context: Context): Int {
    //0 gps off, network off
    //1 gps on, network off
    //2 gps off, network on
    //3 gps on, network on
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // GPS contributes 1 and network contributes 2, so with both enabled the sum is 1 + 2 = 3,
    // matching the table above.
    return (if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) 1 else 0) + (if (locationManager.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER
        )
    ) 2 else 0)
}

/**
 * Returns true only when the active network has a cellular or Wi-Fi transport. func runs only when
 * no connectivity service or no active network is found; an active network with neither transport
 * returns false directly without calling it.
 */
fun isOnline(context: Context, func: () -> Unit = {}): Boolean {
    try {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (connectivityManager != null) {
            connectivityManager.activeNetwork?.let {
                // If the capabilities are null, the !! throws a NullPointerException that is
                // caught below, so the function returns false without calling func.
                val capabilities = connectivityManager.getNetworkCapabilities(it)!!
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            }
        }
        // No connectivity service or no active network
        func.invoke()
    } catch (e: NullPointerException) {
        e.printStackTrace()
    }
    return false
}

// The other forms the callers use for the helpers above.
@JvmName("isOnboardingSkippedOf")
fun Context.isOnboardingSkipped() = isOnboardingSkipped(this)

@JvmName("isMinimumOnboardingFinishedOf")
fun Context.isMinimumOnboardingFinished() = isMinimumOnboardingFinished(this)

@JvmName("isOnlineOf")
fun Context.isOnline(doOnFalse: () -> Unit = {}) = isOnline(this, doOnFalse)
