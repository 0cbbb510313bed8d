package com.jalberix.wiatag.presentation.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permission states. Whether a permission was ever asked is remembered in its own
 * preferences file, since the system tells a first ask from a final denial only that way.
 */
object PermissionHelper {
    private const val PREFERENCES = "permission_preferences"

    fun isPermissionGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun setFirstTimeAskingPermission(context: Context, permission: String) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(permission, true).apply()
    }

    fun getPermissionState(activity: Activity, permission: String): PermissionState = when {
        isPermissionGranted(activity, permission) -> PermissionState.PERMISSION_GRANTED
        !activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(permission, false) ->
            PermissionState.FIRST_TIME_PERMISSION
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) -> PermissionState.CAN_ASK_PERMISSION
        else -> PermissionState.PERMISSION_DENIED
    }

    /** True once the permission was asked and is still missing: the screens then show a warning. */
    fun isNeedToAskForPermission(activity: Activity, permission: String): Boolean =
        getPermissionState(activity, permission).let {
            it == PermissionState.CAN_ASK_PERMISSION || it == PermissionState.PERMISSION_DENIED
        }
}
