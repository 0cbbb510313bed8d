package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.utils.getBatteryPercentage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Battery changes (registered at run time): each new charge level is posted once to analytics and
 * stored as the last logged level.
 */
@AndroidEntryPoint
class BatteryLevelReceiver : Hilt_BatteryLevelReceiver() {

    @Inject
    lateinit var analytics: Analytics

    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action != Intent.ACTION_BATTERY_CHANGED) return
        val level = context.getBatteryPercentage().toInt()
        if (level != preferences.getLoggedBatteryLevel()) {
            analytics.postEvent("battery", "level", level)
            preferences.setLoggedBatteryLevel(level)
        }
    }
}
