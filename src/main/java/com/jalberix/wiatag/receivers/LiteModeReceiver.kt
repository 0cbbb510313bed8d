/*
 * Handles only the lite-mode action: it re-arms the next lite-mode alarm through AlarmsHelper,
 * logs, then starts LiteModeService, so each alarm sets up its successor.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.services.LiteModeService
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Lite mode's alarm: arms the next one and takes one position through LiteModeService.
 */
@AndroidEntryPoint
class LiteModeReceiver : Hilt_LiteModeReceiver() {

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var alarmsHelper: AlarmsHelper

    override fun onReceive(context: Context, intent: Intent) {
        // Must come first, because the base injects the lateinit fields here and reading them any
        // earlier would throw.
        super.onReceive(context, intent)
        if (intent.action != ACTION_START_LITE_MODE) return
        alarmsHelper.setLiteModeAlarm()
        wiaTagLogger.log("lite mode: obtaining location")
        LiteModeService.start(context)
    }

    companion object {
        const val ACTION_START_LITE_MODE = "action_start_lite_mode"
    }
}
