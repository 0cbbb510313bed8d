/*
 * Outgoing variant of the message holder: it adds a resend button and passes the message state and
 * group position to the view.
 */
package com.jalberix.chat.viewholder

import com.jalberix.chat.R
import com.jalberix.chat.views.OutgoingMessageView

class OutgoingMessageHolder(val view: OutgoingMessageView) : MessageViewHolder(view) {

    init {
        view.setResendButtonClickListener {
            // The !! dereference requires messageActionsListener to be set before the resend
            // button is tapped.
            messageActionsListener!!.onMessageErrorStateClick(message, adapterPosition)
        }
    }

    override fun setPositionState(isFirstInGroup: Boolean, isLastInGroup: Boolean) {
        view.setState(message.state, isFirstInGroup, isLastInGroup)
    }

    override fun getLinkColor(): Int = R.color.link
}
