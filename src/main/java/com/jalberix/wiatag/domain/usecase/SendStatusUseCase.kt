/*
 * Sends a status text, an optional status id and an optional location to the repository on the IO
 * dispatcher.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendStatusUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {

    /**
     * Unlike the other use cases here, this one calls withContext directly, so any exception from
     * sendStatus reaches the caller and its result comes back unwrapped.
     */
    suspend operator fun invoke(status: String?, statusId: Int?, location: Location?) =
        withContext(Dispatchers.IO) { wiaTagRepository.sendStatus(status, statusId, location) }

}
