/*
 * Resolves a Firebase dynamic link through DeepLinkResolver inside tryOnIOWithException, wrapping
 * the resolved link in a successful Result.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import com.jalberix.wiatag.utils.DeepLinkResolver
import javax.inject.Inject

class ResolveFirebaseDeepLinkUseCase @Inject constructor() {
    /** The link a Firebase dynamic link stands for. */
    suspend operator fun invoke(link: String): Result<String> = tryOnIOWithException {
        Result.success(DeepLinkResolver.resolveFirebaseDynamicLink(link))
    }
}
