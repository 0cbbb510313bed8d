/*
 * Reads the current screen number from the injected repository when invoked, wrapping the call in
 * tryOnIOWithException to yield a Result of Int.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class GetCurrentScreenUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository,
) {
    suspend operator fun invoke(): Result<Int> = tryOnIOWithException {
        wiaTagRepository.getCurrentScreen()
    }
}
