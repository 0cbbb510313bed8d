/*
 * Checks through the repository, on the IO dispatcher, whether a unit is already logged in.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class CheckCredentialsUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    /** Whether a unit is logged in. */
    suspend operator fun invoke(): Result<Boolean> = tryOnIOWithException {
        // An exception from the check comes back as an error Result that carries its message,
        // instead of being thrown.
        wiaTagRepository.isAlreadyLoggedIn()
    }
}
