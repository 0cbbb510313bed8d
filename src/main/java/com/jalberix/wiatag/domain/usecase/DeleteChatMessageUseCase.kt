/*
 * Forwards the deletion of one chat message, picked by its time, straight to the repository.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository

import javax.inject.Inject

class DeleteChatMessageUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {

    operator fun invoke(time: Long) {
        wiaTagRepository.deleteChatMessage(time)
    }
}
