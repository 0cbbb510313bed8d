/*
 * Handles the work for widget taps and status refreshes on a JobIntentService background thread. A
 * status-refresh action only redraws ServiceStatusWidget from the real service state. Every other
 * intent is retargeted to MainActivity with new-task flags. With stored credentials, each known
 * widget action gets an int code in WIDGET_ACTION_EXTRA so the activity knows what to do; the one
 * exception is stop requests, which stop the service directly when the config allows it. Without
 * credentials, the activity opens with no code.
 */
package com.jalberix.wiatag.widgets

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.JobIntentService
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.isServiceRunning
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class WidgetJobService : Hilt_WidgetJobService() {

    /**
     * Hilt fills this field when the service is created, so it is set before onHandleWork runs.
     */
    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    override fun onHandleWork(intent: Intent) {
        val className = MainActivity::class.java
        val currentContext = applicationContext
        // The running state comes from isServiceRunning at this moment, not from any extra on the
        // intent.
        if (intent.action == WidgetUtils.ACTION_UPDATE_SERVICE_STATUS_WIDGET) {
            val isServiceRuning = currentContext.isServiceRunning(LocationTrackingService::class.java)
            ServiceStatusWidget.updateWidget(currentContext, isServiceRuning)
        } else {
            // The intent is reused as is, so its original action string travels to MainActivity
            // along with the extra added below. FLAG_ACTIVITY_NEW_TASK is needed because the start
            // comes from a service rather than an activity, and CLEAR_TASK replaces any existing
            // task.
            intent.setClass(currentContext, className)
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_CLEAR_TASK
            if (preferences.credentials != null) {
                // Each branch returns right after handling its action. Example: ACTION_WIDGET_QR
                // becomes extra 3, ACTION_QR, and MainActivity is started.
                when (intent.action) {
                    PhotoWidget.ACTION_WIDGET_PHOTO -> {
                        intent.putExtra(WidgetUtils.WIDGET_ACTION_EXTRA, ACTION_PHOTO)
                        startActivity(intent)
                        return
                    }
                    SosWidget.ACTION_WIDGET_SOS -> {
                        intent.putExtra(WidgetUtils.WIDGET_ACTION_EXTRA, ACTION_SOS)
                        startActivity(intent)
                        return
                    }
                    QrWidget.ACTION_WIDGET_QR -> {
                        intent.putExtra(WidgetUtils.WIDGET_ACTION_EXTRA, ACTION_QR)
                        startActivity(intent)
                        return
                    }
                    LocationWidget.ACTION_WIDGET_LOCATION -> {
                        intent.putExtra(WidgetUtils.WIDGET_ACTION_EXTRA, ACTION_LOCATION)
                        startActivity(intent)
                        return
                    }
                    ServiceStatusWidget.ACTION_WIDGET_START_SERVICE -> {
                        intent.putExtra(WidgetUtils.WIDGET_ACTION_EXTRA, ACTION_START_SERVICE_FROM_WIDGET)
                        startActivity(intent)
                        return
                    }
                    ServiceStatusWidget.ACTION_WIDGET_STOP_SERVICE -> {
                        // A null config value counts as false, so the user is sent to MainActivity
                        // with ACTION_STOP_SERVICE_FROM_WIDGET instead of the service stopping
                        // silently.
                        val canTurnOffService =
                            preferences.config.canTurnOffService == true
                        if (canTurnOffService) {
                            LocationTrackingService.stop(currentContext)
                        } else {
                            intent.putExtra(
                                WidgetUtils.WIDGET_ACTION_EXTRA,
                                ACTION_STOP_SERVICE_FROM_WIDGET
                            )
                            startActivity(intent)
                        }
                        return
                    }
                }
                val isLocationPermissionGranted =
                    applicationContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                if (!isLocationPermissionGranted) {
                    when (intent.action) {
                        LocationWidget.ACTION_WIDGET_LOCATION -> {
                            intent.putExtra(WidgetUtils.WIDGET_ACTION_EXTRA, ACTION_LOCATION)
                        }
                        SosWidget.ACTION_WIDGET_SOS -> {
                            intent.putExtra(WidgetUtils.WIDGET_ACTION_EXTRA, ACTION_SOS)
                        }
                        ServiceStatusWidget.ACTION_WIDGET_START_SERVICE -> {
                            intent.putExtra(
                                WidgetUtils.WIDGET_ACTION_EXTRA,
                                ACTION_START_SERVICE_FROM_WIDGET
                            )
                        }
                    }
                    startActivity(intent)
                }
            } else {
                // Without credentials, the activity opens with no WIDGET_ACTION_EXTRA, whatever
                // the tapped widget was.
                startActivity(intent)
            }
        }
    }

    companion object {
        internal const val KEY_CONTROLLER_ACTION = "KEY_CONTROLLER_ACTION"
        /**
         * Int codes written into WIDGET_ACTION_EXTRA for MainActivity; each one must stay distinct
         * from the others.
         */
        internal const val ACTION_PHOTO = 2
        internal const val ACTION_SOS = 1
        internal const val ACTION_LOCATION = 4
        internal const val ACTION_QR = 3
        internal const val ACTION_START_SERVICE_FROM_WIDGET = 5
        internal const val ACTION_STOP_SERVICE_FROM_WIDGET = 6
        /**
         * JobIntentService expects one fixed job id for each service class across all enqueueWork
         * calls.
         */
        private const val JOB_ID = 1001

        fun enqueueWork(context: Context, work: Intent) {
            enqueueWork(context, WidgetJobService::class.java, JOB_ID, work)
        }
    }

}
