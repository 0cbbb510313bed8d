/*
 * Sends an image with its name, path, location and text through the repository, wrapped in
 * tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException

import javax.inject.Inject

class SendImageUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {

    /**
     * All five arguments go to sendImage in the same order. isPhoto is the only one that cannot be
     * null.
     */
    suspend operator fun invoke(imageName: String?, imagePath: String?, location: Location?, text: String?, isPhoto: Boolean) =
        tryOnIOWithException { wiaTagRepository.sendImage(imageName, imagePath, location, text, isPhoto) }
}
