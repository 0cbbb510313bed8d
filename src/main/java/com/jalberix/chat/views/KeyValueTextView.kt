/*
 * A horizontal row built in code: a 24dp icon with an 8dp end margin, then the key and value text
 * views.
 */
package com.jalberix.chat.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.jalberix.chat.dpToPx

/** An icon, a key and a value in a row; a message shows its attachment in one. */
class KeyValueTextView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val iconView = ImageView(context)
    private val keyView = TextView(context)
    private val valueView = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        val iconSize = dpToPx(24f)
        addView(iconView, LayoutParams(iconSize, iconSize).apply { marginEnd = dpToPx(8f) })
        // The key and value views take LinearLayout's default wrap-content params.
        addView(keyView)
        addView(valueView)
    }

    fun setIcon(@DrawableRes icon: Int) {
        iconView.setImageResource(icon)
    }

    fun setKey(key: String) {
        keyView.text = key
    }

    /**
     * Takes a View visibility constant such as View.GONE; the icon and key stay as they are.
     */
    fun setValueVisibility(visibility: Int) {
        valueView.visibility = visibility
    }
}
