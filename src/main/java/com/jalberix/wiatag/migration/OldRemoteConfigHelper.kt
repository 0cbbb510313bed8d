package com.jalberix.wiatag.migration

import android.content.Context
import android.net.Uri

/**
 * Reads the previous app version's settings, which it kept as key/value rows in the table
 * "remote_config" of SettingsContentProvider. A missing key reads as false, -1 or "".
 */
object OldRemoteConfigHelper {
    private val URI: Uri = Uri.withAppendedPath(SettingsContentProvider.CONTENT_URI, "remote_config")

    fun getStringPref(context: Context, key: String): String =
        context.contentResolver.query(
            URI, arrayOf(SettingsContentProvider.VALUE), "${SettingsContentProvider.KEY} = ?", arrayOf(key), null
        )?.use { if (it.moveToLast()) it.getString(0) else null } ?: ""

    fun getBooleanPref(context: Context, key: String): Boolean =
        getStringPref(context, key).let { it == "1" || it.toBoolean() }

    fun getIntPref(context: Context, key: String): Int = getStringPref(context, key)?.toIntOrNull() ?: -1
}
