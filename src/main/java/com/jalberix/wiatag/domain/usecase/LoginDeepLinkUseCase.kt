package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.utils.DeepLinkResolver
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class LoginDeepLinkUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(deepLink: String): Result<Boolean> = tryOnIOWithException {
        val credentials = DeepLinkResolver.parse(deepLink)
        // A link with an explicit host logs in there; otherwise the known hosts are tried
        if (credentials.host.isNotEmpty()) {
            wiaTagRepository.loginHostPort(credentials)
        } else {
            wiaTagRepository.loginCheckingHosts(credentials)
        }
    }
}
