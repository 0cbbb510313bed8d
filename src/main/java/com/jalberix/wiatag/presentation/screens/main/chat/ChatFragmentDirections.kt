/*
 * Offers the chat screen's single navigation action, to the QR screen, as NavDirections without
 * arguments; the class cannot be instantiated.
 */
package com.jalberix.wiatag.presentation.screens.main.chat

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.R

class ChatFragmentDirections private constructor() {
    companion object {
        fun actionChatFragmentToQrFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_chat_fragment_to_qr_fragment)
    }
}
