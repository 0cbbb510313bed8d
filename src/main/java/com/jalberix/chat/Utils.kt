/*
 * Stateless view and drawing helpers: a null-safe block runner, rectangle drawing with chosen or
 * uniform rounded corners, drawable tinting, visibility toggling, dp-to-pixel conversion, and
 * showing or hiding the soft keyboard. Each function works on its own arguments and does not
 * depend on the others.
 */
package com.jalberix.chat

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Runs f with the receiver only when the receiver is non-null, and returns Unit in both cases.
 */
fun <T> T?.notNull(f: (T) -> Unit): Unit = this?.let(f) ?: Unit

/**
 * Draw a rect where only the corners flagged in [c]
 * (top-left, top-right, bottom-right, bottom-left) are rounded by [r].
 */
fun drawRect(
        canvas: Canvas?,
        left: Float,
        top: Float,
        w: Float?,
        h: Float?,
        r: Float,
        c: BooleanArray,
        paint: Paint
) {
    // addRoundRect takes eight radii, an x/y pair per corner, so each flag fills two slots;
    // c=[true,false,false,true] with r=8 gives 8,8,0,0,0,0,8,8, which rounds only the left
    // corners. c needs at least four entries.
    val roundness = floatArrayOf(
            if (c[0]) r else 0.0f,
            if (c[0]) r else 0.0f,
            if (c[1]) r else 0.0f,
            if (c[1]) r else 0.0f,
            if (c[2]) r else 0.0f,
            if (c[2]) r else 0.0f,
            if (c[3]) r else 0.0f,
            if (c[3]) r else 0.0f
    )
    val path = Path()
    // A null w or h throws here even when canvas is null, because the path is built before the
    // canvas is checked.
    val right = left + w!!
    val bottom = top + h!!
    path.addRoundRect(left, top, right, bottom, roundness, Path.Direction.CW)
    path.close()
    canvas?.drawPath(path, paint)
}

fun drawRect(
        canvas: Canvas?,
        left: Float,
        top: Float,
        w: Float?,
        h: Float?,
        roundCorner: Float,
        paint: Paint
) {
    // Unlike the other overload, a null canvas returns before w and h are dereferenced.
    if (canvas != null) {
        canvas.drawRoundRect(left, top, left + w!!, top + h!!, roundCorner, roundCorner, paint)
    }
}

fun tintColorMutate(drawable: Drawable, color: Int): Drawable {
    // Mutating keeps the tint off other drawables that share the same state. Callers must use the
    // returned drawable, which carries the tint.
    val d = DrawableCompat.wrap(drawable)
    DrawableCompat.setTint(d.mutate(), color)
    return d
}

/**
 * Set visibility of views to [View.VISIBLE] or [View.GONE] state
 */
fun setVisibility(visibility: Boolean, vararg views: View) {
    views.forEach { it.visibility = if (visibility) View.VISIBLE else View.GONE }
}

fun isVisible(view: View): Boolean {
    return view.visibility == View.VISIBLE
}

fun dpToPx(dp: Float): Int {
    // Uses system display metrics rather than a context, and truncates the result: 1.5 dp at
    // density 2.75 is 4.125, giving 4.
    val metrics = Resources.getSystem().displayMetrics
    return (dp * metrics.density).toInt()
}

fun hideSoftKeyboard(activity: Activity?) {
    // The window token comes from the focused view, so with no activity or no focus the call
    // quietly does nothing.
    if (activity == null || activity.currentFocus == null) {
        return
    }
    try {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(activity.currentFocus!!
                .windowToken, 0)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun showSoftKeyboard(editText: EditText) {
    // Focus is requested first because the input method serves the view that holds focus.
    editText.requestFocus()
    (editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(editText,
            0)
}
