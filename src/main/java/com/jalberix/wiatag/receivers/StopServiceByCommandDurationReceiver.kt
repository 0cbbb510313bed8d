/*
 * Stops LocationTrackingService when its broadcast arrives and logs the stop through WiaTagLogger.
 * onReceive does not check the action, so any intent delivered here stops the service, with the
 * same STOP_BY_SCHEDULE reason that ScheduleReceiver uses.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class StopServiceByCommandDurationReceiver : Hilt_StopServiceByCommandDurationReceiver() {

    companion object {
        const val ACTION_STOP_SERVICE_BY_COMMAND_DURATION = "action_stop_service_by_command_duration"
    }

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        LocationTrackingService.stop(context, "STOP_BY_SCHEDULE")
        wiaTagLogger.log("service stopped by command duration")
    }
}
