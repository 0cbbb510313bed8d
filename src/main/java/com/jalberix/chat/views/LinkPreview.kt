/*
 * A vertical card built in code: a row with a 16dp favicon and the host, then a bold title, the
 * description and a 120dp-high picture cropped to fill the width. The views are public so that
 * code outside fills them, and reset clears every text and image.
 */
package com.jalberix.chat.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalberix.chat.dpToPx

/** The preview of a message's first link: site icon and host, title, description, picture. */
class LinkPreview(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val faviconImageView = ImageView(context)
    val hostTextView = TextView(context)
    /**
     * Keeps the current typeface family and makes it bold.
     */
    val titleTextView = TextView(context).apply { setTypeface(typeface, Typeface.BOLD) }
    val descriptionTextView = TextView(context)
    val contentImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    init {
        orientation = VERTICAL
        val iconSize = dpToPx(16f)
        addView(LinearLayout(context).apply {
            addView(faviconImageView, LayoutParams(iconSize, iconSize).apply { marginEnd = dpToPx(4f) })
            addView(hostTextView)
        })
        addView(titleTextView)
        addView(descriptionTextView)
        addView(contentImageView, LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(120f)))
    }

    /**
     * Empties all five views, so a preview reused for another page shows nothing of the last page
     * until it is filled again.
     */
    fun reset() {
        hostTextView.text = null
        titleTextView.text = null
        descriptionTextView.text = null
        faviconImageView.setImageDrawable(null)
        contentImageView.setImageDrawable(null)
    }
}
