/*
 * Routes touches on a TextView to the ClickableSpan under the finger: a press selects that span's
 * text, and a release over a span calls its onClick. A touch that hits no span clears the
 * selection and returns false, so other handling can still see the event. Selection is cleared
 * when the method is attached, and arbitrary selection is turned off. A single lazily created
 * instance can be shared by every TextView.
 */
package com.jalberix.chat

import android.text.Selection
import android.text.Spannable
import android.text.method.BaseMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_UP
import android.widget.TextView

/**
 * Movement method class for TextView with ClickableSpans to handle ACTION_DOWN properly
 * (i.e. Link Span can be clicked with user touch gesture).
 */
class ClickableMovementMethod : BaseMovementMethod() {

    companion object {
        val instance by lazy { ClickableMovementMethod() }
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            ACTION_DOWN, ACTION_UP -> {
                var x = event.x.toInt()
                var y = event.y.toInt()

                // Maps view coordinates to text layout coordinates: padding is subtracted and
                // scroll is added, e.g. a touch at x=50 with 16 px left padding and scrollX 0
                // gives layout x=34.
                x -= widget.totalPaddingLeft
                y -= widget.totalPaddingTop

                x += widget.scrollX
                y += widget.scrollY

                val layout = widget.layout
                val line = layout.getLineForVertical(y)
                val offset = layout.getOffsetForHorizontal(line, x.toFloat())

                // A zero-length range returns the spans that cover the touched offset; when
                // several overlap, only the first is used.
                val link = buffer.getSpans(offset, offset, ClickableSpan::class.java)

                if (link.isNotEmpty()) {
                    if (event.actionMasked == ACTION_UP) {
                        link[0].onClick(widget)
                    } else {
                        Selection.setSelection(buffer, buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]))
                    }
                    // Returning true consumes the event so the view does nothing further with it.
                    return true
                } else {
                    Selection.removeSelection(buffer)
                }
            }
        }
        return false
    }

    override fun initialize(widget: TextView, text: Spannable) {
        Selection.removeSelection(text)
    }

    override fun canSelectArbitrarily(): Boolean = false
}
