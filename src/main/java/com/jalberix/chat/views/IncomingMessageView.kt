/*
 * Message bubble built from the incoming layout, coloured by the given style.
 */
package com.jalberix.chat.views

import android.content.Context
import android.util.AttributeSet
import com.jalberix.chat.R

class IncomingMessageView(context: Context, attrs: AttributeSet?, defStyleRes: Int)
    : MessageView(context, attrs, defStyleRes, R.layout.view_incoming_message)
