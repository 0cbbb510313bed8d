/*
 * Passes a status text and its id together to the repository's setStatus inside
 * tryOnIOWithException, handing back that helper's Result unchanged.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SetStatusUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {


    suspend operator fun invoke(status: String, statusId: Int): Result<*> = tryOnIOWithException {
        wiaTagRepository.setStatus(status, statusId)
    }

}
