package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class ConnectUnitUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    /**
     * Logs the unit in on the account's server: a hosting server's hosts are probed on the default
     * unit port 20963; another server's host and port come from the settings.
     */
    suspend operator fun invoke(unit: String, password: String, unitName: String? = ""): Result<Boolean> = tryOnIOWithException {
        wiaTagRepository.connectUnit(Credentials(unit, password, "", 20963), unitName)
    }
}
