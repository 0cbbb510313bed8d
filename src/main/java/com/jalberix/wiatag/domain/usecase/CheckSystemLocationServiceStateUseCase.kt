/*
 * Asks the repository for the state of the device's location service, on the IO dispatcher.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class CheckSystemLocationServiceStateUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    /**
     * The Result type is Any, so callers go by its status; an exception becomes an error Result.
     */
    suspend operator fun invoke(): Result<Any> = tryOnIOWithException {
        wiaTagRepository.checkSystemLocationServiceState()
    }
}
