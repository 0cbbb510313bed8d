/*
 * Sends the device config through the repository, with the call wrapped in tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException

import javax.inject.Inject

class SendConfigUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {

    /**
     * errorTm defaults to null, so callers may omit it. Its value goes to sendConfig unchanged.
     */
    suspend operator fun invoke(errorTm: Long? = null) = tryOnIOWithException {
        wiaTagRepository.sendConfig(errorTm)
    }
}
