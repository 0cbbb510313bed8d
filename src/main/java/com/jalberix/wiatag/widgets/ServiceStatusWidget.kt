/*
 * Shows whether LocationTrackingService is running and turns a tap into a start or stop request.
 * update writes the tracking title, an on or off text, a status background and a click broadcast
 * into a fresh RemoteViews. onUpdate asks isServiceRunning for the real state on each system
 * refresh, while updateWidget lets other code, such as WidgetJobService, push a known state to
 * every placed instance.
 */
package com.jalberix.wiatag.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import com.jalberix.wiatag.R
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.isServiceRunning

/**
 * Implementation of App Widget functionality.
 */
class ServiceStatusWidget : AppWidgetProvider() {

    companion object {
        const val ACTION_WIDGET_START_SERVICE = "ACTION_WIDGET_START_SERVICE"
        /**
         * Both actions go through the same broadcast path, and only the current state picks which
         * one a tap sends: a running service offers STOP and a stopped one offers START.
         */
        const val ACTION_WIDGET_STOP_SERVICE = "ACTION_WIDGET_STOP_SERVICE"

        internal fun update(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            isRunning: Boolean,
        ) {
            val widgetTitle = context.getString(R.string.tracking)
            // widgetName keeps the fixed title and widgetInfo shows the state word, so the same
            // widget_base layout fills two text fields here.
            val widgetText = if (isRunning) {
                context.getString(R.string.on)
            } else {
                context.getString(R.string.off)
            }

            // Construct the RemoteViews object
            val views = RemoteViews(context.packageName, R.layout.widget_base)
            views.setTextViewText(R.id.widgetName, widgetTitle)
            views.setTextViewText(R.id.widgetInfo, widgetText)

            // Unlike the other widgets, the icon here is set as the ImageView background through
            // setInt("setBackgroundResource") instead of as a bitmap. Example: isRunning = true
            // gives the on drawable and a tap that sends ACTION_WIDGET_STOP_SERVICE.
            if (isRunning) {
                views.setInt(
                    R.id.imageView,
                    "setBackgroundResource",
                    R.drawable.ic_widget_status_on_34dp
                )
                views.setOnClickPendingIntent(
                    R.id.baseLayout,
                    WidgetUtils.widgetBroadcastIntent(context, ACTION_WIDGET_STOP_SERVICE)
                )
            } else {
                views.setInt(
                    R.id.imageView,
                    "setBackgroundResource",
                    R.drawable.ic_widget_status_off_34dp
                )
                views.setOnClickPendingIntent(
                    R.id.baseLayout,
                    WidgetUtils.widgetBroadcastIntent(context, ACTION_WIDGET_START_SERVICE)
                )
            }

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

        /**
         * isEnable means the service is running. When no instance is placed, the ids array is
         * empty and nothing is drawn.
         */
        fun updateWidget(context: Context, isEnable: Boolean) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetComponent = ComponentName(context, ServiceStatusWidget::class.java)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(appWidgetComponent)
            if (appWidgetIds != null && appWidgetIds.isNotEmpty()) {
                appWidgetIds.forEach { appWidgetId ->
                    update(context, appWidgetManager, appWidgetId, isEnable)
                }
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        val currentContext = context.applicationContext
        // The running state is read once and shared by all instances, so every widget in this
        // batch shows the same state.
        val isServiceRunning =
            currentContext.isServiceRunning(LocationTrackingService::class.java)
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            update(context, appWidgetManager, appWidgetId, isServiceRunning)
        }
    }

}
