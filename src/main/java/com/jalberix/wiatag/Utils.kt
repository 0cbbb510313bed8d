/*
 * Top-level helpers for views, dialogs, validation, bitmaps, time text, zipping and Play Services
 * checks. Most functions stand alone, but both validation checks send their user feedback through
 * showToastOnTop, and the relative-time formatter picks its unit from the millisecond constants
 * declared first. The last group re-exposes several helpers either as extensions or as plain
 * functions. Each of those carries its own JVM name, because an extension and a plain function
 * with the same receiver and parameters compile to the same static method signature.
 */
package com.jalberix.wiatag

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.VectorDrawable
import android.net.InetAddresses
import android.os.Build
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.max

/**
 * Millisecond units used only by getFormattedTimeAgo; DAY works out to 86,400,000.
 */
private const val SECOND = 1000L
private const val MINUTE = SECOND * 60
private const val HOUR = MINUTE * 60
private const val DAY = HOUR * 24

/**
 * Compares the three-letter country codes ignoring case, so only the locale's country decides, not
 * its language: a Spanish-language locale set to the US still counts.
 */
fun isUSMeasureSystem(): Boolean =
    (Locale.getDefault().isO3Country.equals(Locale.US.isO3Country, true))

fun ViewGroup._inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.setVisibilityVisibleOrGone(isVisible: Boolean) {
    if (isVisible) visible() else gone()
}

/**
 * Uses the system display metrics rather than a given context and truncates toward zero, e.g. 10
 * dp at density 2.75 gives 27.5, returned as 27.
 */
fun dpToPx(dp: Float): Int {
    return (dp * Resources.getSystem().displayMetrics.density).toInt()
}

fun pxToDp(px: Int): Float {
    return px / Resources.getSystem().displayMetrics.density
}

/**
 * Locale.US forces a dot as the decimal separator so toFloat can parse the text, e.g. 3.14159f
 * with 2 decimals becomes "3.14" and then the nearest Float to 3.14.
 */
fun Float.round(decimals: Int = 2): Float {
    return String.format(Locale.US, "%.${decimals}f", this).replace(",", ".").toFloat()
}

fun setVisible(isVisible: Boolean, vararg views: View) {
    views.forEach { it.visibility = if (isVisible) View.VISIBLE else View.GONE }
}

fun <T : Any> T?.notNull(f: (T) -> Unit) {
    if (this != null) f(this)
}

/**
 * On API 29 and later, numeric IPv4 or IPv6 literals pass through InetAddresses; older versions
 * fall back to the IP_ADDRESS pattern, and on both paths a WEB_URL match also passes. The toast
 * appears only for an invalid host when showToast is true.
 */
fun checkUrlRegex(host: String, context: Context, showToast: Boolean = true): Boolean {
    val isUrlValid = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        InetAddresses.isNumericAddress(host) || Patterns.WEB_URL.matcher(host).matches()
    } else {
        Patterns.IP_ADDRESS.matcher(host).matches() || Patterns.WEB_URL.matcher(host).matches()
    }

    if (!isUrlValid && showToast) {
        showToastOnTop(context, context.getString(R.string.host_format_is_incorrect))
    }

    return isUrlValid
}

/**
 * Checks every field rather than stopping at the first failure, so each bad field gets the red
 * background. A field fails when it is blank (whitespace only counts) or longer than 30
 * characters. Fields that pass keep their current background, and an empty list returns true.
 */
fun checkEditTextsNotBlank(
    views: List<EditText>,
    context: Context,
    showToast: Boolean = true
): Boolean {
    var isEmptyChecked = true
    views.forEach {
        if (it.text.isBlank() || it.text.toString().length > 30) {
            it.background = ContextCompat.getDrawable(context, R.drawable.edit_text_background_red)
            // The flag can only move from true to false, so one failing field makes the whole
            // result false.
            isEmptyChecked = isEmptyChecked && false
        }
    }
    if (!isEmptyChecked && showToast)
        showToastOnTop(context, context.getString(R.string.please_fill_required_fields))
    return isEmptyChecked
}

/**
 * A null context or text makes this a silent no-op; the toast sits at the top of the screen,
 * offset 100 px downward.
 */
fun showToastOnTop(context: Context?, text: String?) {
    if (context == null || text == null) return

    val toast = Toast.makeText(
        context,
        text,
        Toast.LENGTH_SHORT
    )
    toast.setGravity(Gravity.TOP, 0, 100)
    toast.show()
}

/**
 * The message is linkified for web, email, phone and map text, and the dialog cannot be cancelled,
 * so only OK dismisses it. A null or empty title shows as an empty title.
 */
fun showOkDialog(
    context: Context?,
    message: String?,
    title: String? = null,
    onPositiveButton: () -> Unit = {}
) {
    if (context == null || message == null) return

    val linkifiedMessage = SpannableString(message)
    Linkify.addLinks(linkifiedMessage, Linkify.ALL)

    val dialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
        .setTitle(if (title.isNullOrEmpty()) "" else title)
        .setMessage(linkifiedMessage)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok) { _, id -> if (id == DialogInterface.BUTTON_POSITIVE) onPositiveButton() }
        .create()

    dialog.show()

    // Set after show() because the dialog's message view exists only once it is shown; without
    // this the linkified spans display but do not respond to taps.
    dialog.findViewById<TextView>(android.R.id.message)?.movementMethod =
        LinkMovementMethod.getInstance()
}

/**
 * Returns the dialog it has already shown, or null when context or message is null. Unlike
 * showOkDialog, the message is not linkified.
 */
fun showYesNoDialog(
    context: Context?,
    message: String?,
    title: String?,
    onPositiveButton: () -> Unit = {},
    onNegativeButton: () -> Unit = {},
    positiveTextId: Int = android.R.string.ok,
    negativeTextId: Int = android.R.string.cancel,
    isCancelable: Boolean = true
) = if (context != null && message != null) AlertDialog
    .Builder(context, R.style.AlertDialogStyle)
    .setTitle(if (title.isNullOrEmpty()) "" else title)
    .setMessage(message)
    .setPositiveButton(positiveTextId) { _, id ->
        if (id == DialogInterface.BUTTON_POSITIVE) onPositiveButton()
    }
    .setNegativeButton(negativeTextId) { _, id ->
        if (id == DialogInterface.BUTTON_NEGATIVE) onNegativeButton()
    }
    .setCancelable(isCancelable)
    .create().also { it.show() }
else null

fun hideKeyboard(activity: Activity) {
    val inputMethodManager = activity.getSystemService(
        Context.INPUT_METHOD_SERVICE
    ) as InputMethodManager
    //Find the currently focused view, so we can grab the correct window token from it.
    var view = activity.currentFocus
    //If no view currently has focus, create a new one, just so we can grab a window token from it
    if (view == null) {
        view = View(activity)
    }
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun vectorDrawableToBitmap(context: Context, @DrawableRes drawableRes: Int): Bitmap {
    // The cast to the platform VectorDrawable throws for any other drawable type. The bitmap takes
    // the drawable's intrinsic pixel size.
    val vectorDrawable = ContextCompat.getDrawable(context, drawableRes) as VectorDrawable
    val bitmap = Bitmap.createBitmap(
        vectorDrawable.intrinsicWidth,
        vectorDrawable.intrinsicHeight,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
    vectorDrawable.draw(canvas)
    return bitmap
}

@SuppressLint("StringFormatInvalid")
fun getFormattedTimeAgo(context: Context, deviceTimeInMs: Long, locationTimeInMs: Long): String {
    val resources = context.resources
    // Clamping means a location time later than the device time reads as 0 seconds ago.
    val millisDiff = max(0L, deviceTimeInMs - locationTimeInMs)

    // The first threshold the difference stays under picks the unit, and integer division
    // truncates: 5,400,000 ms is not under HOUR but is under DAY, so it shows hours_ago with "1".
    return when {
        millisDiff < MINUTE -> String.format(
            resources.getString(R.string.seconds_ago),
            (millisDiff / SECOND).toString()
        )
        millisDiff < HOUR -> String.format(
            resources.getString(R.string.minutes_ago),
            (millisDiff / MINUTE).toString()
        )
        millisDiff < DAY -> String.format(
            resources.getString(R.string.hours_ago),
            (millisDiff / HOUR).toString()
        )
        else -> String.format(resources.getString(R.string.days_ago), (millisDiff / DAY).toString())
    }
}

/**
 * Renders the drawable at its intrinsic size, then scales it so its height is maxHeight dp in
 * pixels while keeping the aspect ratio. For example, a 48x24 drawable with maxHeight 20 at
 * density 2 gives height 40 and width 80. The !! throws if the resource yields no drawable.
 */
fun resizeResourceByHeight(context: Context, res: Int, maxHeight: Float): Bitmap {
    val drawable = AppCompatResources.getDrawable(context, res)!!

    val bitmap: Bitmap = Bitmap.createBitmap(
        drawable.intrinsicWidth,
        drawable.intrinsicHeight,
        Bitmap.Config.ARGB_8888
    )

    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)

    val aspectRatio = bitmap.width.toFloat() / bitmap.height
    val height = dpToPx(maxHeight)
    val width = (height * aspectRatio).toInt()

    return Bitmap.createScaledBitmap(bitmap, width, height, true)
}

/**
 * Produces filesDir/<name>.zip holding one entry named after the source file; any exception along
 * the way is printed and null is returned. Opening the FileOutputStream replaces any earlier
 * contents.
 */
fun zipFile(context: Context, file: File): File? {
    try {
        val zipFile = File(context.filesDir, file.name + ".zip")
        if (zipFile.exists()) {
            try {
                zipFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val fos = FileOutputStream(zipFile)
        val zipOut = ZipOutputStream(fos)
        // Closing the zip stream also closes the file stream it wraps, and the nested use closes
        // the input file.
        zipOut.use {
            val buffer = ByteArray(1024)

            val fis = FileInputStream(file)
            fis.use {
                zipOut.putNextEntry(ZipEntry(file.name))
                var byteCount: Int
                // read returns -1 at end of file, which ends the loop; each pass copies up to 1024
                // bytes.
                while (fis.read(buffer).also { byteCount = it } > 0) {
                    zipOut.write(buffer, 0, byteCount)
                }
                zipOut.closeEntry()
            }
        }
        return zipFile
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun isGooglePlayServicesAvailable(context: Context?): Boolean {
    val googleApiAvailability = GoogleApiAvailability.getInstance()
    // The !! throws on a null context despite the nullable parameter type.
    return googleApiAvailability.isGooglePlayServicesAvailable(context!!) == ConnectionResult.SUCCESS
}

fun isGooglePlayServicesAvailableWithDialog(activity: Activity?): Boolean {
    val googleApi = GoogleApiAvailability.getInstance()
    val result = googleApi.isGooglePlayServicesAvailable(activity!!)
    return if (result == ConnectionResult.SUCCESS) {
        true
    } else {
        // Shows the Play Services error dialog for this result code with request code 10 and
        // returns false right away, without waiting for the user's choice.
        googleApi.getErrorDialog(activity, result, 10)!!.show()
        false
    }
}

// The other forms the callers use for the helpers above.
@JvmName("visibleOf")
fun visible(view: View) = view.visible()

@JvmName("invisibleOf")
fun invisible(view: View) = view.invisible()

@JvmName("goneOf")
fun gone(view: View) = view.gone()

/**
 * Receiver form of dpToPx; its plain name would compile to the same static dpToPx(float) as the
 * function above.
 */
@JvmName("dpToPxOf")
fun Float.dpToPx() = dpToPx(this)

@JvmName("pxToDpOf")
fun Int.pxToDp() = pxToDp(this)

@JvmName("hideKeyboardOf")
fun Activity.hideKeyboard() = hideKeyboard(this)

/**
 * Extension form that passes the receiver as the context argument of getFormattedTimeAgo.
 */
@JvmName("getFormattedTimeAgoOf")
fun Context.getFormattedTimeAgo(deviceTimeInMs: Long, locationTimeInMs: Long) =
    getFormattedTimeAgo(this, deviceTimeInMs, locationTimeInMs)

@JvmName("resizeResourceByHeightOf")
fun Context.resizeResourceByHeight(res: Int, maxHeight: Float) = resizeResourceByHeight(this, res, maxHeight)
