package com.jalberix.wiatag.domain.usecase

import android.location.Location

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result

import javax.inject.Inject

class SendChatMsgUseCase @Inject constructor(val wiaTagRepository: WiaTagRepository) {

    // Sends the text as a chat message, or only the current location when the text is empty.
    suspend operator fun invoke(location: Location?, text: String, time: Long): Result<Any> = if (text.isNotEmpty()) wiaTagRepository.sendChatMessage(location, text, time)
    else wiaTagRepository.sendCurrentLocation(location)
}
