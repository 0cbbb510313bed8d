package com.jalberix.wiatag.widgets

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the home widgets' taps and the service-status updates and hands them to
 * WidgetJobService, which opens the app with the widget's action or refreshes the status widget.
 */
class WidgetReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        WidgetJobService.enqueueWork(context, Intent(intent))
    }
}
