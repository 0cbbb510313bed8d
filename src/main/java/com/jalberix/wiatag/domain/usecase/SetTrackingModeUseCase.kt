/*
 * Sends a tracking mode number to the repository's setTrackingMode through tryOnIOWithException
 * and returns whatever Result that helper yields.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SetTrackingModeUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    suspend operator fun invoke(mode: Int): Result<*> = tryOnIOWithException {
        wiaTagRepository.setTrackingMode(mode)
    }

}
