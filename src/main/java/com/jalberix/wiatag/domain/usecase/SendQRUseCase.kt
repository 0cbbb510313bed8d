/*
 * Forwards a QR text and an optional location to the repository's sendQR, with the call run inside
 * tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendQRUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    /**
     * Null arguments pass through unchanged, and the result is whatever tryOnIOWithException
     * returns.
     */
    suspend operator fun invoke(text: String?, location: Location?) =
        tryOnIOWithException { wiaTagRepository.sendQR(text, location) }


}
