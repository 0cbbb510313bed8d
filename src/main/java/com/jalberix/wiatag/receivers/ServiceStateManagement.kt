/*
 * Starts or stops LocationTrackingService on two explicit actions, tagging a start as a remote
 * command. Either action is ignored unless a KEY_CREDENTIALS string is saved in the private
 * unit_preferences file. Any other action does nothing.
 */
package com.jalberix.wiatag.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.services.LocationTrackingService

class ServiceStateManagement : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "com.jalberix.wiatag.START_SERVICE") {
            val sharedPrefs = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
            val savedCredentials = sharedPrefs.getString("KEY_CREDENTIALS", null)

            // Only the presence of the credential string is checked, not its value.
            if (savedCredentials != null) {
                LocationTrackingService.start(context, LocationTrackingService.START_BY_REMOTE_COMMAND)
            }
        } else if (intent.action == "com.jalberix.wiatag.STOP_SERVICE") {
            val sharedPrefs = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
            val savedCredentials = sharedPrefs.getString("KEY_CREDENTIALS", null)

            if (savedCredentials != null) {
                LocationTrackingService.stop(context)
            }
        }
    }
}
