/*
 * Message holder for incoming bubbles, whose links take the incoming link colour.
 */
package com.jalberix.chat.viewholder

import com.jalberix.chat.R
import com.jalberix.chat.views.IncomingMessageView

class IncomingMessageHolder(view: IncomingMessageView) : MessageViewHolder(view) {

    override fun getLinkColor(): Int = R.color.incoming_link
}
