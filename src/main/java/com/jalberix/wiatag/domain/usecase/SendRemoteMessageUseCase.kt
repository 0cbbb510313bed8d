/*
 * Forwards a time, an optional location and an optional params string to the repository's
 * sendRemoteMessage through tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendRemoteMessageUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {

    /**
     * The arguments keep their order and nullability, and nothing is validated here.
     */
    suspend operator fun invoke(time: Long, location: Location?, params: String?) =
        tryOnIOWithException { wiaTagRepository.sendRemoteMessage(time, location, params) }

}
