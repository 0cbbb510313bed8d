/*
 * Fetches the list of UnitModel entries from the injected repository when invoked, wrapping the
 * suspend call in tryOnIOWithException to yield a Result.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class GetUnitsUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository,
) {
    suspend operator fun invoke(): Result<List<UnitModel>> = tryOnIOWithException {
        wiaTagRepository.getUnitList()
    }
}
