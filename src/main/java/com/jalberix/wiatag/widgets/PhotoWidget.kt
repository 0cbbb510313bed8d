/*
 * Draws the photo widget, which has one fixed look: the send-photo label, its icon, and a tap that
 * broadcasts ACTION_WIDGET_PHOTO through WidgetUtils. The system's onUpdate redraws every placed
 * instance the same way, and there is no enabled flag or helper for redrawing it on demand.
 */
package com.jalberix.wiatag.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import com.jalberix.wiatag.R

/**
 * Implementation of App Widget functionality.
 */
class PhotoWidget : AppWidgetProvider() {

    companion object {
        /**
         * WidgetJobService matches this action and opens MainActivity with the ACTION_PHOTO extra
         * once credentials are stored.
         */
        const val ACTION_WIDGET_PHOTO = "ACTION_WIDGET_PHOTO"

        internal fun updateAppWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            val widgetText = context.getString(R.string.send_photo)
            // Construct the RemoteViews object
            val views = RemoteViews(context.packageName, R.layout.widget_base)
            views.setTextViewText(R.id.widgetName, widgetText)
            views.setImageViewBitmap(
                R.id.imageView,
                WidgetUtils.vectorToBitmap(
                    context,
                    R.drawable.ic_widget_send_photo
                )
            )
            views.setOnClickPendingIntent(
                R.id.baseLayout,
                WidgetUtils.widgetBroadcastIntent(context, ACTION_WIDGET_PHOTO)
            )
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }
}
