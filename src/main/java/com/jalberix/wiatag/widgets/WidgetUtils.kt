/*
 * Shared helpers for the widgets: intent builders that address WidgetReceiver, a vector-to-bitmap
 * converter used for RemoteViews icons, and a toast with an icon that can be shown from any
 * thread. Every widget tap goes through widgetBroadcastIntent, so the action string is the only
 * thing that tells the taps apart.
 */
package com.jalberix.wiatag.widgets

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import com.jalberix.wiatag.dpToPx

object WidgetUtils {

    const val ACTION_UPDATE_SERVICE_STATUS_WIDGET = "ACTION_UPDATE_SERVICE_STATUS_WIDGET"
    const val WIDGET_ACTION_EXTRA = "WIDGET_ACTION_EXTRA"
    const val SERVICE_STATUS = "SERVICE_STATUS"
    /**
     * All widget PendingIntents share this request code. They stay distinct because
     * Intent.filterEquals compares actions, and each widget uses its own action.
     */
    private const val REQUEST_CODE = 1

    /**
     * Builds the intent for a ServiceStatusWidget refresh; isWorking goes into the SERVICE_STATUS
     * extra.
     */
    fun updateServiceStatusWidgetIntent(context: Context, isWorking: Boolean) =
        Intent(context, WidgetReceiver::class.java).apply {
            action = ACTION_UPDATE_SERVICE_STATUS_WIDGET
            putExtra(SERVICE_STATUS, isWorking)
        }

    fun widgetBroadcastIntent(context: Context, action: String): PendingIntent {
        val intent = Intent(context, WidgetReceiver::class.java).apply {
            this.action = action
        }

        // From API 31 on, every PendingIntent must declare FLAG_MUTABLE or FLAG_IMMUTABLE, or
        // creation fails. Older versions take 0.
        return if (Build.VERSION.SDK_INT >= 31) {
            PendingIntent.getBroadcast(
                context,
                REQUEST_CODE,
                intent,
                PendingIntent.FLAG_MUTABLE
            )!!
        } else {
            PendingIntent.getBroadcast(
                context,
                REQUEST_CODE,
                intent,
                0
            )!!
        }
    }

    /**
     * The bitmap uses the drawable's intrinsic pixel size; for example, a 24dp vector on a
     * 3.0-density screen gives 72x72. A resource with no intrinsic size reports -1, and
     * createBitmap rejects that.
     */
    fun vectorToBitmap(context: Context, vectorDrawable: Int): Bitmap {
        val drawable = AppCompatResources.getDrawable(context, vectorDrawable)!!
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    fun showToast(context: Context, message: Int, vectorDrawable: Int) {
        // Posting to the main looper lets callers on worker threads, such as onHandleWork, show a
        // toast.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, context.getString(message), Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
                // The toast view may be null or may not be a LinearLayout; then the icon is
                // skipped and only the text shows. Otherwise the icon goes in at index 0, above
                // the message.
                val linLayout = this.view as? LinearLayout
                val imageView = ImageView(context)
                imageView.setPadding(0, dpToPx(8f), 0, 0)
                imageView.setImageResource(vectorDrawable)
                linLayout?.addView(imageView, 0)
                show()
            }
        }
    }
}
