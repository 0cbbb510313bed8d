/*
 * Passes an integer value to the repository's sendQueryPhotoDeclineEvent, with the call run inside
 * tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendQueryPhotoDeclineParamUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    /**
     * The value is forwarded without checks, so any range rule belongs to the repository.
     */
    suspend operator fun invoke(value: Int) =
        tryOnIOWithException { wiaTagRepository.sendQueryPhotoDeclineEvent(value) }


}
