/*
 * On a providers-changed broadcast, recomputes the location state with getGpsStatus and writes it
 * into Preferences as a boolean flag.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.getGpsStatus
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Keeps the stored location-setting flag (read by onboarding) in step with the system's location
 * providers.
 */
@AndroidEntryPoint
class LocationProviderChangedReceiver : Hilt_LocationProviderChangedReceiver() {

    @Inject
    lateinit var preferences: Preferences

    override fun onReceive(context: Context, intent: Intent) {
        // Fills the preferences field before it is read.
        super.onReceive(context, intent)
        if (intent.action != LocationManager.PROVIDERS_CHANGED_ACTION) return
        // Any nonzero status counts as enabled, and only 0 stores false.
        preferences.setLocationSettingEnabled(getGpsStatus(context) != 0)
    }
}
