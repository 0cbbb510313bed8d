/*
 * Logs in with a token by calling the repository on Dispatchers.IO and returning its
 * Result<String> as is.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class TokenLoginUseCase @Inject constructor(
        private val wiaTagRepository: WiaTagRepository
) {


    /**
     * No exception wrapper here, so anything tokenLogin throws propagates to the caller.
     */
    suspend operator fun invoke(token: String): Result<String> = withContext(Dispatchers.IO) {
        wiaTagRepository.tokenLogin(token)
    }

}
