/*
 * Reports whether the active network is connected, using the deprecated NetworkInfo API; having no
 * active network counts as offline.
 */
package com.jalberix.chat.linkpreview.transport

import android.content.Context
import android.net.ConnectivityManager

@Suppress("DEPRECATION")
internal fun isOnline(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}
