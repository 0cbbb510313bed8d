package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import javax.inject.Inject

class SendCurrentLocationUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    // Sends the text as a text message, or only the current location when the text is empty.
    suspend operator fun invoke(text: String, location: Location?): Result<Any> = if (text.isNotEmpty()) wiaTagRepository.sendTextMessage(
        location,
        text
    ) else wiaTagRepository.sendCurrentLocation(location)
}
