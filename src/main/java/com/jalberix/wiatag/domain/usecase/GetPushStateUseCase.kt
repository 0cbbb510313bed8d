/*
 * Reads the push state, a pair of booleans, from the injected repository when invoked, wrapping
 * the call in tryOnIOWithException to yield a Result.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class GetPushStateUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository,
) {
    suspend operator fun invoke(): Result<Pair<Boolean, Boolean>> = tryOnIOWithException {
        wiaTagRepository.getPushState()
    }
}
