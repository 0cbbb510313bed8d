/*
 * An outgoing bubble whose colours follow the delivery state. The sending and error colour triples
 * are read once from the OutgoingMessageView styleable. Each colour falls back to the base
 * bubble's colour, so an unset attribute leaves that state looking normal. setState shows or hides
 * the resend button and error text and applies the matching triple.
 */
package com.jalberix.chat.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.jalberix.chat.R
import com.jalberix.chat.base.MessageState
import com.jalberix.chat.setVisibility

/**
 * An outgoing bubble: sending and failed messages take the colours of the OutgoingMessageView
 * attributes, and a failed one shows the resend button and "not sent".
 */
class OutgoingMessageView(context: Context, attrs: AttributeSet?, defStyleRes: Int)
    : MessageView(context, attrs, defStyleRes, R.layout.view_outgoing_message) {

    private val resendImageButton: View = findViewById(R.id.resendImageButton)
    private val errorTextView: TextView = findViewById(R.id.errorTextView)
    private val sendingColors: IntArray
    private val errorColors: IntArray

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.OutgoingMessageView, 0, defStyleRes)
        // Order is background, content, time, matching the parameters of setColors.
        sendingColors = intArrayOf(
            a.getColor(R.styleable.OutgoingMessageView_omv_sendingBackgroundColor, backgroundColor),
            a.getColor(R.styleable.OutgoingMessageView_omv_sendingContentColor, contentColor),
            a.getColor(R.styleable.OutgoingMessageView_omv_sendingTimeColor, timeColor))
        errorColors = intArrayOf(
            a.getColor(R.styleable.OutgoingMessageView_omv_errorBackgroundColor, backgroundColor),
            a.getColor(R.styleable.OutgoingMessageView_omv_errorContentColor, contentColor),
            a.getColor(R.styleable.OutgoingMessageView_omv_errorTimeColor, timeColor))
        // The error text colour is set once here; the text itself is visible only in the FAILED
        // state.
        errorTextView.setTextColor(a.getColor(R.styleable.OutgoingMessageView_omv_errorTextColor, contentColor))
        a.recycle()
    }

    fun setResendButtonClickListener(listener: View.OnClickListener) {
        resendImageButton.setOnClickListener(listener)
    }

    /** "Not sent" shows under the last failed message of a group only. */
    fun setState(state: MessageState, isFirstInGroup: Boolean, isLastInGroup: Boolean) {
        val isFailed = state == MessageState.FAILED
        setVisibility(isFailed, resendImageButton)
        setVisibility(isFailed && isLastInGroup, errorTextView)
        // NORMAL and UNREAD both get the base colours. For FAILED with isLastInGroup false, the
        // resend button shows and the error text stays hidden.
        when (state) {
            MessageState.SENDING -> setColors(sendingColors[0], sendingColors[1], sendingColors[2])
            MessageState.FAILED -> setColors(errorColors[0], errorColors[1], errorColors[2])
            else -> setColors(backgroundColor, contentColor, timeColor)
        }
    }
}
