package com.jalberix.wiatag.domain.usecase

import android.location.Location

import com.jalberix.wiatag.domain.core.Result

// Sends the text as a chat message, or only the current location when the text is empty.
internal suspend fun SendChatMsgUseCase.invoke(text: String, location: Location?, time: Long): Result<Any> = if (text.isNotEmpty()) wiaTagRepository.sendChatMessage(location, text, time)
else wiaTagRepository.sendCurrentLocation(location)
