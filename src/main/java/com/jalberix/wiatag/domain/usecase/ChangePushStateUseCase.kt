package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

/**
 * Switches the two ways the server reaches the app, FCM push and the TCP link, both at once.
 */
class ChangePushStateUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository,
) {
    suspend operator fun invoke(useFcm: Boolean, useTcp: Boolean) = tryOnIOWithException {
        wiaTagRepository.changePushState(useFcm, useTcp)
    }
}
