/*
 * Reads the credentials from the injected repository when invoked as a function, wrapping the
 * suspend call in tryOnIOWithException to yield a Result.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import com.jalberix.wiatag.domain.model.Credentials
import javax.inject.Inject

class GetCredentialsUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository,
) {
    suspend operator fun invoke(): Result<Credentials> = tryOnIOWithException {
        wiaTagRepository.getCredentials()
    }
}
