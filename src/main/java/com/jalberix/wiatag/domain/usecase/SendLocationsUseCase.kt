/*
 * Starts sending stored unsent messages through the repository's unloadUnsentMessages, run on the
 * IO dispatcher.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendLocationsUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {

    /**
     * Returns the repository's Result unchanged, and does not catch exceptions.
     */
    suspend operator fun invoke(): Result<Any> = withContext(Dispatchers.IO) {
        wiaTagRepository.unloadUnsentMessages()
    }
}
