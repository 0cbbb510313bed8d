/*
 * Shows a dark rounded card with a label and a spinning progress bar, which stays until the caller
 * reports an outcome through close. initialize inflates the layout, keeps references to the label,
 * image and progress bar, and starts in the progress state with no timer. close then switches to a
 * success or error state and starts a 3000 ms CountDownTimer. That timer's onFinish passes through
 * cancelTimer to closeWithAnimation for the fade-out and removal. A failure with empty text skips
 * straight to the fade-out.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag._inflate
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.visible

class ToastInfoWithProgressView : CardView {

	private var closingTimer: CountDownTimer? = null
	private var value: String? = null
	/**
	 * These public views are null until initialize sets them from the inflated layout.
	 */
	var label: TextView? = null
	var successImage: AppCompatImageView? = null
	var progressBarCircle: ProgressBar? = null

	constructor(context: Context, label: String) : super(context, null, 0) {
		this.value = label
		initialize()
	}

	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
		context,
		attrs,
		defStyleAttr
	) {
		initialize()
	}

	private fun initialize() {
		val view = ConstraintLayout(context)
		view._inflate(R.layout.view_toast_with_progress_info, attachToRoot = true)
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

		label = view.findViewById<TextView>(R.id.label)
		label?.text = value

		successImage = view.findViewById(R.id.successImage)
		progressBarCircle = view.findViewById(R.id.progressBarCircle)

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

		showProgress()

		animate().alpha(0.9f).setDuration(300)
	}

	/**
	 * Example: close(true, "Saved") hides the spinner, shows the image, sets the text and removes
	 * the card about 3300 ms later (the 3000 ms timer plus the 300 ms fade). close(false, "")
	 * starts the fade at once.
	 */
	fun close(isResultSuccess: Boolean, text: String) {
		if (!isResultSuccess) {
			if (text.isEmpty()) {
				closeWithAnimation()
			} else {
				showError(text)
			}
		} else {
			progressBarCircle?.invisible()
			successImage?.visible()
			label?.text = text
			closingTimer = object : CountDownTimer(3000, 1000L) {
				override fun onTick(millisUntilFinished: Long) {}
				override fun onFinish() {
					cancelTimer()
				}
			}
			closingTimer?.start()
		}
	}

	private fun cancelTimer() {
		closingTimer?.cancel()
		closingTimer = null
		closeWithAnimation()
	}

	private fun showProgress() {
		progressBarCircle?.visible()
		successImage?.invisible()
	}

	private fun hideProgress() {
		progressBarCircle?.invisible()
		successImage?.visible()
	}

	private fun closeWithAnimation() {
		animate().alpha(0f).setDuration(300)
		postDelayed({
			(parent as? ViewGroup)?.removeView(this)
		}, 300)
	}

	/**
	 * Reuses successImage as the error icon and turns the card red before swapping the spinner for
	 * that image.
	 */
	private fun showError(text: String) {
		label?.text = text
		successImage?.setImageResource(R.drawable.ic_attention_white)
		backgroundTintList = ContextCompat.getColorStateList(context, R.color.red)
		hideProgress()
		closingTimer = object : CountDownTimer(3000, 1000L) {
			override fun onTick(millisUntilFinished: Long) {}
			override fun onFinish() {
				cancelTimer()
			}
		}
		closingTimer?.start()
	}
}
