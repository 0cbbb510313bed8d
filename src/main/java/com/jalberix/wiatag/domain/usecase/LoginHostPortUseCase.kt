/*
 * Logs in against an explicit host and port. The unit, password, host and port are packed into
 * Credentials and passed to the repository inside tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import com.jalberix.wiatag.domain.model.Credentials
import javax.inject.Inject

class LoginHostPortUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(
        unit: String,
        password: String,
        host: String,
        port: Int
    ): Result<Boolean> = tryOnIOWithException {
        // Arguments go in the Credentials constructor's order: unit, password, host, port. None of
        // them are checked here.
        val credentials = Credentials(unit, password, host, port)
        wiaTagRepository.loginHostPort(credentials)
    }
}
