/*
 * Draws the location widget and lets other code switch it between an enabled and a disabled look.
 * Each redraw builds a fresh RemoteViews from widget_base with the send-location label and an icon
 * bitmap from WidgetUtils.vectorToBitmap, then hands it to AppWidgetManager. Only when enabled
 * does a tap send the ACTION_WIDGET_LOCATION broadcast. The system calls onUpdate for its own
 * refreshes, while updateWidget lets app code push a new state to every placed instance.
 */
package com.jalberix.wiatag.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import com.jalberix.wiatag.R

/**
 * Implementation of App Widget functionality.
 */
class LocationWidget : AppWidgetProvider() {
    companion object {
        /**
         * Action carried by the tap broadcast; WidgetJobService compares intent.action against
         * this value to choose the ACTION_LOCATION extra.
         */
        const val ACTION_WIDGET_LOCATION = "ACTION_WIDGET_LOCATION"

        internal fun update(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            isEnabled: Boolean
        ) {
            val widgetText = context.getString(R.string.send_location)
            // Construct the RemoteViews object
            val views = RemoteViews(context.packageName, R.layout.widget_base)
            views.setTextViewText(R.id.widgetName, widgetText)
            // updateAppWidget replaces the whole view with this RemoteViews, so each branch sets
            // both the image and the click handler. The null PendingIntent here leaves taps on the
            // disabled widget doing nothing.
            if (!isEnabled) {
                views.setImageViewBitmap(
                    R.id.imageView,
                    WidgetUtils.vectorToBitmap(
                        context,
                        R.drawable.ic_widget_location_off_34dp
                    )
                )
                views.setOnClickPendingIntent(R.id.baseLayout, null)
            } else {
                views.setImageViewBitmap(
                    R.id.imageView,
                    WidgetUtils.vectorToBitmap(context, R.drawable.ic_widget_send_position)
                )
                views.setOnClickPendingIntent(
                    R.id.baseLayout,
                    WidgetUtils.widgetBroadcastIntent(context, ACTION_WIDGET_LOCATION)
                )
            }
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

        fun updateWidget(context: Context, isEnable: Boolean) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetComponent = ComponentName(context, LocationWidget::class.java)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(appWidgetComponent)
            // When no LocationWidget is placed on a home screen, the ids array is empty and no
            // update is sent.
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
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            // Always passes true, so a system refresh draws the enabled look even if updateWidget
            // last drew it disabled.
            update(context, appWidgetManager, appWidgetId, true)
        }
    }
}
