/*
 * Draws the QR home-screen widget and wires its tap. onUpdate redraws each widget id the system
 * passes, all with the same content: the send-QR label, a bitmap drawn from a vector icon, and a
 * click that sends the ACTION_WIDGET_QR broadcast.
 */
package com.jalberix.wiatag.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import com.jalberix.wiatag.R

/**
 * Home-screen widget: a tap broadcasts ACTION_WIDGET_QR, which opens the app to scan and send a QR
 * code.
 */
class QrWidget : AppWidgetProvider() {

    companion object {
        const val ACTION_WIDGET_QR = "ACTION_WIDGET_QR"

        internal fun updateAppWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            // A fresh RemoteViews per widget; updateAppWidget replaces the whole view, so every
            // element is set each time.
            val views = RemoteViews(context.packageName, R.layout.widget_base)
            views.setTextViewText(R.id.widgetName, context.getString(R.string.send_qr))
            views.setImageViewBitmap(
                R.id.imageView,
                WidgetUtils.vectorToBitmap(context, R.drawable.ic_widget_send_qr)
            )
            // Only taps inside R.id.baseLayout send the broadcast.
            views.setOnClickPendingIntent(
                R.id.baseLayout,
                WidgetUtils.widgetBroadcastIntent(context, ACTION_WIDGET_QR)
            )
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // An empty array draws nothing.
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }
}
