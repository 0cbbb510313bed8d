/*
 * Passes a new unit's name, id, phone and password to the repository's tryToCreateUnitReLogin on
 * the IO dispatcher.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class CreateUnitUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(unitName: String, unitId: String, phone: String, password: String): Result<Boolean> =
        tryOnIOWithException {
            // The arguments go on in the order they arrive; any exception comes back as an error
            // Result with its message.
            wiaTagRepository.tryToCreateUnitReLogin(unitName, unitId, phone, password)
        }
}
