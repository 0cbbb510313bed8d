/*
 * Loads the Config from the injected repository on Dispatchers.IO when invoked as a function.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetLocalConfigUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository,
) {
    /**
     * getConfig already returns a Result, which is passed back as is, so an exception it throws
     * leaves withContext and reaches the caller.
     */
    suspend operator fun invoke(): Result<Config> = withContext(Dispatchers.IO) {
        wiaTagRepository.getConfig()
    }
}
