/*
 * Builds a red, rounded card that shows one text label, fades in to 0.9 opacity and removes itself
 * after a delay. Creation runs initialize, which inflates the layout, styles the card and starts a
 * CountDownTimer. When the timer finishes, cancelTimer clears it and closeWithAnimation fades the
 * card out and detaches it from its parent.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag._inflate
import com.jalberix.wiatag.dpToPx

class ToastErrorView : CardView {

	private var timer: CountDownTimer? = null
	private var value: String? = null
	/**
	 * Null selects the 2000 ms default in initialize.
	 */
	private var duration: Long? = null

	constructor(context: Context, label: String, duration: Long? = null) : super(context, null, 0) {
		this.value = label
		this.duration = duration
		initialize()
	}

	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

	constructor(
		context: Context,
		attrs: AttributeSet?,
		defStyleAttr: Int
	) : super(context, attrs, defStyleAttr) {
		// On this path value and duration stay null, so the label is empty and the default delay
		// applies.
		initialize()
	}

	private fun initialize() {
		val view = ConstraintLayout(context)
		view._inflate(R.layout.view_toast_error, attachToRoot = true)
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

		val label = view.findViewById<TextView>(R.id.label)
		label.text = value

		radius = dpToPx(14f).toFloat()
		backgroundTintList = ContextCompat.getColorStateList(context, R.color.red)
		alpha = 0.0f

		val layoutParams = FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		)
		layoutParams.setMargins(
			dpToPx(12f),
			0,
			dpToPx(12f),
			dpToPx(8f)
		)
		setLayoutParams(layoutParams)

		startTimer(duration?:2000L)

		animate().alpha(0.9f).setDuration(300)
	}

	private fun startTimer(intervalInMs: Long = 2000) {
		// The timer runs one second longer than requested. With the default 2000 ms it finishes
		// after 3000 ms, and removal follows 300 ms later.
		timer = object : CountDownTimer(intervalInMs + 1000, 1000L) {
			override fun onTick(millisUntilFinished: Long) {}
			override fun onFinish() { cancelTimer() }
		}
		timer?.start()
	}

	private fun cancelTimer() {
		timer?.cancel()
		timer = null
		closeWithAnimation()
	}

	private fun closeWithAnimation() {
		animate().alpha(0f).setDuration(300)
		postDelayed({
			(parent as? ViewGroup)?.removeView(this)
		}, 300)
	}
}
