package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/** A frame that reports every touch to its listener before its children (the map) get it. */
class CatchTouchFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface CatchTouchFrameLayoutListener {
        fun onTouch(ev: MotionEvent)
    }

    private var listener: CatchTouchFrameLayoutListener? = null

    fun registerMapFrameLayoutListener(listener: CatchTouchFrameLayoutListener) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        listener?.onTouch(ev)
        return super.dispatchTouchEvent(ev)
    }
}
