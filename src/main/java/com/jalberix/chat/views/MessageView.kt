/*
 * The base message bubble: it inflates the given layout into itself and finds the text, picture,
 * key-value and date views by id. Colours and corner radius are read once from the MessageView
 * styleable, where attributes in attrs override the defStyleRes style. They are applied to a
 * rounded GradientDrawable that becomes the bubble's background. Subclasses keep the style colours
 * through the protected fields and recolour through setColors.
 */
package com.jalberix.chat.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.chat.ClickableMovementMethod
import com.jalberix.chat.R

/**
 * A message bubble inflated from [layout]; its colours come from the MessageView attributes of
 * the style [defStyleRes].
 */
open class MessageView(context: Context, attrs: AttributeSet?, defStyleRes: Int, @LayoutRes layout: Int)
    : FrameLayout(context, attrs) {

    val messageTextView: TextView
    val pictureImageView: ImageView
    val keyValueTextView: KeyValueTextView
    private val dateTextView: TextView
    private val bubble = GradientDrawable()
    protected val backgroundColor: Int
    protected val contentColor: Int
    protected val timeColor: Int

    init {
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls below find them.
        inflate(context, layout, this)
        // Rows in a RecyclerView need RecyclerView layout params; the bubble row fills the width
        // and wraps its height.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        messageTextView = findViewById(R.id.messageTextView)
        pictureImageView = findViewById(R.id.pictureImageView)
        keyValueTextView = findViewById(R.id.keyValueTextView)
        dateTextView = findViewById(R.id.dateTextView)
        // A defStyleAttr of 0 means no theme attribute is consulted. Unset attributes fall back to
        // a white background, black content, grey time and square corners.
        val a = context.obtainStyledAttributes(attrs, R.styleable.MessageView, 0, defStyleRes)
        backgroundColor = a.getColor(R.styleable.MessageView_mv_backgroundColor, Color.WHITE)
        contentColor = a.getColor(R.styleable.MessageView_mv_contentColor, Color.BLACK)
        timeColor = a.getColor(R.styleable.MessageView_mv_timeColor, Color.GRAY)
        bubble.cornerRadius = a.getDimension(R.styleable.MessageView_mv_cornerRadius, 0f)
        // A TypedArray must be recycled after reading; the colours were already copied into
        // fields.
        a.recycle()
        findViewById<View>(R.id.bubbleView).background = bubble
        setColors(backgroundColor, contentColor, timeColor)
    }

    fun setMessageText(text: CharSequence) {
        messageTextView.text = text
        // Links in the text are tapped through their spans.
        messageTextView.movementMethod = if (text is Spanned) ClickableMovementMethod.instance else null
    }

    fun setDateText(text: String) {
        dateTextView.text = text
    }

    /** Marks the message as selected in action mode. */
    fun check(isSelected: Boolean) {
        // Selection tints the whole row, not the bubble, with a translucent black; an unselected
        // row goes back to transparent.
        setBackgroundColor(if (isSelected) ContextCompat.getColor(context, R.color.chat_alpha_black_12) else Color.TRANSPARENT)
    }

    /**
     * Only the bubble fill and the two text colours change; the picture and key-value views keep
     * theirs.
     */
    protected fun setColors(background: Int, content: Int, time: Int) {
        bubble.setColor(background)
        messageTextView.setTextColor(content)
        dateTextView.setTextColor(time)
    }
}
