/*
 * Sends a heartbeat through the repository on the IO dispatcher and returns the repository's
 * Result as is.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendHeartBeatUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {

    /**
     * Takes no input. Exceptions from sendHeartBeat are not caught here and reach the caller.
     */
    suspend operator fun invoke(): Result<Any> = withContext(Dispatchers.IO) {
        wiaTagRepository.sendHeartBeat()
    }
}
