package com.jalberix.wiatag.domain.usecase

import android.location.Location

import com.jalberix.wiatag.domain.core.Result

// Sends the text as a text message, or only the current location when the text is empty.
internal suspend fun SendCurrentLocationUseCase.invoke(text: String, location: Location?): Result<Any> = if (text.isNotEmpty()) wiaTagRepository.sendTextMessage(
    location,
    text
) else wiaTagRepository.sendCurrentLocation(location)
