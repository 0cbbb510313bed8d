/*
 * Sends a screen number to the repository's setCurrentScreen inside tryOnIOWithException and
 * returns the Result that helper produces unchanged.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SetCurrentScreenUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    suspend operator fun invoke(screen: Int): Result<*> = tryOnIOWithException {
        wiaTagRepository.setCurrentScreen(screen)
    }

}
