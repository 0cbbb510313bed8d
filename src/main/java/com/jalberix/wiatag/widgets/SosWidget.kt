/*
 * Draws the SOS widget in an enabled or disabled look. Each redraw builds a fresh RemoteViews from
 * widget_base with the send-SOS label and an icon bitmap, and only when enabled does a tap
 * broadcast ACTION_WIDGET_SOS. System refreshes go through onUpdate, while updateWidget lets app
 * code set the state of every placed instance at once.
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
class SosWidget : AppWidgetProvider() {

    companion object {
        /**
         * WidgetJobService compares incoming actions against this value to choose the ACTION_SOS
         * extra for MainActivity.
         */
        const val ACTION_WIDGET_SOS = "ACTION_WIDGET_SOS"

        internal fun update(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            isEnabled: Boolean,
        ) {
            val widgetText = context.getString(R.string.send_sos)
            // Construct the RemoteViews object
            val views = RemoteViews(context.packageName, R.layout.widget_base)
            views.setTextViewText(R.id.widgetName, widgetText)
            // Because updateAppWidget replaces the entire view, both branches set the icon and the
            // click handler. A null PendingIntent in the disabled branch removes the tap action.
            if (!isEnabled) {
                views.setImageViewBitmap(
                    R.id.imageView,
                    WidgetUtils.vectorToBitmap(
                        context,
                        R.drawable.ic_widget_sos_off_34dp
                    )
                )
                views.setOnClickPendingIntent(R.id.baseLayout, null)
            } else {
                views.setImageViewBitmap(
                    R.id.imageView,
                    WidgetUtils.vectorToBitmap(context, R.drawable.ic_widget_sos)
                )
                views.setOnClickPendingIntent(
                    R.id.baseLayout,
                    WidgetUtils.widgetBroadcastIntent(context, ACTION_WIDGET_SOS)
                )
            }
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

        fun updateWidget(context: Context, isEnable: Boolean) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetComponent = ComponentName(context, SosWidget::class.java)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(appWidgetComponent)
            // When no SosWidget is placed, getAppWidgetIds returns an empty array and the loop is
            // skipped.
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
            // A system refresh always draws the enabled look, whatever state updateWidget last
            // pushed.
            update(context, appWidgetManager, appWidgetId, true)
        }
    }
}
