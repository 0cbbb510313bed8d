/*
 * Shows a dark rounded card with a text label and an optional icon, fades it in to 0.9 opacity and
 * removes it from its parent a few seconds later. initialize inflates the layout, fills the label
 * and icon, styles the card and starts a CountDownTimer. The timer's onFinish goes through
 * cancelTimer to closeWithAnimation, which fades the card out and detaches it. No constructor
 * takes a duration, so the delay is always the default.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag._inflate
import com.jalberix.wiatag.dpToPx

class ToastInfoView : CardView {

	private var timer: CountDownTimer? = null
	private var value: String? = null
	/**
	 * Drawable resource id; when null, the layout's own image in successImage is left as it is.
	 */
	private var icon: Int? = null

	constructor(
		context: Context,
		label: String,
		icon: Int? = null
	) : super(context, null, 0) {
		this.value = label
		this.icon = icon
		initialize()
	}

	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

	constructor(
		context: Context,
		attrs: AttributeSet?,
		defStyleAttr: Int
	) : super(context, attrs, defStyleAttr) {
		initialize()
	}

	private fun initialize() {
		val view = ConstraintLayout(context)
		view._inflate(R.layout.view_toast_info, attachToRoot = true)
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

		val label = view.findViewById<TextView>(R.id.label)
		label.text = value

		if (icon != null) {
			val successImage = view.findViewById<AppCompatImageView>(R.id.successImage)
			successImage.setImageDrawable(context.getDrawable(icon!!))
		}

		radius = dpToPx(14f).toFloat()
		backgroundTintList = ContextCompat.getColorStateList(context, R.color.label_primary)
		elevation = dpToPx(8f).toFloat()
		alpha = 0.0f

		val layoutParams = FrameLayout.LayoutParams(
			LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT
		)
		layoutParams.setMargins(
			dpToPx(12f),
			0,
			dpToPx(12f),
			dpToPx(8f)
		)
		setLayoutParams(layoutParams)

		// The default 2000 ms plus the extra second added in startTimer gives a 3000 ms display
		// before the 300 ms fade-out.
		startTimer()

		animate().alpha(0.9f).setDuration(300)
	}

	private fun startTimer(intervalInMs: Long = 2000) {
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
		// Removal is posted 300 ms later to match the fade length. The parent cast is nullable, so
		// a view that is already detached is left alone.
		animate().alpha(0f).setDuration(300)
		postDelayed({
			(parent as? ViewGroup)?.removeView(this)
		}, 300)
	}
}
