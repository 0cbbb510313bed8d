/*
 * A card-style SOS toast: startTimer counts down on the circular indicator and text, then switches
 * to a sending spinner and calls its callback with false, while tapping cancel stops the timer,
 * fades the card out and calls it with true. The caller then passes the outcome to close, which
 * shows it for three seconds before fading out and removing the view.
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
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.jalberix.wiatag.R
import com.jalberix.wiatag._inflate
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.visible

class ToastSosView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    var circularProgress: CircularProgressIndicator? = null
    var timerTv: TextView? = null
    var label: TextView? = null
    var chancel: TextView? = null
    var progressBarCircle: ProgressBar? = null
    var successImage: AppCompatImageView? = null
    private var closingTimer: CountDownTimer? = null

    private var timer: CountDownTimer? = null
    /**
     * Callback stored by startTimer so the cancel listener, set up in init before any timer
     * exists, can report true to the same caller.
     */
    var funcc: (Boolean) -> Unit = {}

    init {
        init()
    }

    private fun init() {

        // Child views are looked up on this ConstraintLayout after the layout is inflated into it,
        // so each id must belong to view_toast_sos.
        ConstraintLayout(context).apply {
            _inflate(R.layout.view_toast_sos, true)
            this@ToastSosView.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            circularProgress = findViewById(R.id.circularProgress)
            timerTv = findViewById(R.id.timerTv)
            label = findViewById(R.id.label)
            chancel = findViewById(R.id.cancelTv)
            progressBarCircle = findViewById(R.id.progressBarCircle)
            successImage = findViewById(R.id.successImage)
            chancel?.setOnClickListener {
                cancelTimer()
                closeWithAnimation()
                funcc(true)
            }
        }

        radius = 14F.dpToPx().toFloat()
        backgroundTintList = ContextCompat.getColorStateList(context, R.color.label_primary)
        elevation = 8F.dpToPx().toFloat() // Adjust shadow depth

        // Starts transparent and fades to 0.9 over 300 ms, beginning from the constructor.
        alpha = 0f
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(12F.dpToPx(), 0, 12F.dpToPx(), 8F.dpToPx())
        }
        this.layoutParams = layoutParams
        animate().alpha(0.9f).setDuration(300)
    }

    fun startTimer(intervalInMs: Long = 5000L, func: (Boolean) -> Unit = { }) {
        var timerStart = intervalInMs / 1000
        timerTv?.text = timerStart.toString()
        funcc = func
        circularProgress!!.max = intervalInMs.toInt()
        circularProgress?.setProgressCompat(intervalInMs.toInt(), false)
        // The timer runs one second longer than the interval and progress is drawn 1000 ms behind:
        // for 5000 ms, a first tick near 6000 ms draws 5000 and shows 5, the next draws about 4000
        // and shows 4, down to 1 before onFinish.
        timer = object : CountDownTimer(intervalInMs + 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                circularProgress?.setProgressCompat(millisUntilFinished.toInt() - 1000, true)
                timerTv?.text = (timerStart--).toString()
            }

            // At expiry the view switches to the sending state and the caller gets false, unlike
            // the cancel path, which gives true.
            override fun onFinish() {
                circularProgress?.setProgressCompat(0, true)
                cancelTimer()
                showProgress()
                func(false)
            }
        }.start()
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * A failure with non-blank text shows the error for three seconds first, and a blank one fades
     * out at once; success swaps the spinner for the success image and closes after three seconds.
     */
    fun close(isResultSuccess: Boolean, text: String = "") {
        if (!isResultSuccess) {
            if (text.isNotBlank()) showError(text)
            else closeWithAnimation()
            return
        }
        progressBarCircle?.invisible()
        successImage?.visible()

        label?.setText(R.string.sos_sent)

        closingTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                cancelClosingTimer()
            }
        }.start()
    }

    private fun cancelClosingTimer() {
        closingTimer?.cancel()
        closingTimer = null
        closeWithAnimation()
    }

    private fun showError(text: String) {
        label?.text = text
        // The success image slot is reused for the attention icon, and the card turns red.
        successImage?.setImageResource(R.drawable.ic_attention_white)
        backgroundTintList = ContextCompat.getColorStateList(context, R.color.red)
        hideProgress()

        closingTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                cancelClosingTimer()
            }
        }.start()
    }

    private fun showProgress() {
        label?.setText(R.string.sending_sos)
        progressBarCircle?.visible()
        successImage?.invisible()
        timerTv?.invisible()
        chancel?.invisible()
        circularProgress?.invisible()
    }

    private fun hideProgress() {
        progressBarCircle?.invisible()
        successImage?.visible()
    }

    /**
     * The removal is posted after the same 300 ms as the fade; if the view has no ViewGroup parent
     * by then, nothing is removed.
     */
    private fun closeWithAnimation() {
        animate().alpha(0f).setDuration(300)
        postDelayed({
            (parent as? ViewGroup)?.removeView(this)
        }, 300)
    }
}
