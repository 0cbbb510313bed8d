package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.utils.DeepLinkResolver

internal suspend fun LoginDeepLinkUseCase.loginDeepLink(deepLink: String): Result<Boolean> {
    val credentials = DeepLinkResolver.parse(deepLink)
    // A link with an explicit host logs in there; otherwise the known hosts are tried
    return if (credentials.host.isNotEmpty()) {
        wiaTagRepository.loginHostPort(credentials)
    } else {
        wiaTagRepository.loginCheckingHosts(credentials)
    }
}
