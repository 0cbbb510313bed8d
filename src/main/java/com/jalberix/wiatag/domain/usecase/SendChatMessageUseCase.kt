/*
 * Sends a chat text, with an optional location, by passing both to the repository on the IO
 * dispatcher.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendChatMessageUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {

    /**
     * Null text or location goes through unchecked. Exceptions from sendText are not caught here
     * and reach the caller.
     */
    suspend operator fun invoke(text: String?, location: Location?): Result<Any> = withContext(Dispatchers.IO) {
        wiaTagRepository.sendText(text, location)
    }
}
