package com.jalberix.wiatag.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

private const val FEET_IN_METER = 3.28084f
private const val KMH_IN_MPS = 3.6f
private const val MPH_IN_MPS = 2.23694f

/** Leaves [result] under [key] on the previous back stack entry, where that screen reads it. */
fun <T> setNavigationResult(fragment: Fragment, result: T, key: String) {
    fragment.findNavController().previousBackStackEntry?.savedStateHandle?.set(key, result)
}

/** A click handler that ignores taps coming sooner than [debounceMs] after the last one it ran. */
fun View.setOnClickWithDebounceListener(debounceMs: Long = 1000L, onClick: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= debounceMs) {
            lastClick = now
            onClick(it)
        }
    }
}

/** Opens this app's page in the system settings, where the user can grant permissions. */
fun Activity.openAppSetting() {
    startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

fun getColorFromResource(context: Context, @ColorRes color: Int): Int = ContextCompat.getColor(context, color)

@JvmName("getColorFromResourceOf")
fun Context.getColorFromResource(@ColorRes color: Int): Int = getColorFromResource(this, color)

/** Whole feet; a missing value gives 0. */
fun Float?.metersToFeet(): Int = ((this ?: 0f) * FEET_IN_METER).toInt()

/** Whole km/h; a missing speed gives 0. */
fun Float?.metersPerSecondToKmPerHour(): Int = ((this ?: 0f) * KMH_IN_MPS).toInt()

/** Whole mph; a missing speed gives 0. */
fun Float?.metersPerSecondToMilesPerHour(): Int = ((this ?: 0f) * MPH_IN_MPS).toInt()
