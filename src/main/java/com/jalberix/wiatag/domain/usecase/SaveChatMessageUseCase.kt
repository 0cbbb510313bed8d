package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveChatMessageUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {

    /**
     * Writes the text to the chat as an outgoing message and hands back the prepared message,
     * whose text and time the sender then uses.
     */
    suspend operator fun invoke(text: String): Result<Any> = withContext(Dispatchers.IO) {
        val message = wiaTagRepository.prepareTextMessage(text)
        val result = wiaTagRepository.saveChatMessage(listOf(message))
        if (result.status == Status.SUCCESS) Result.success(message) else result
    }
}
