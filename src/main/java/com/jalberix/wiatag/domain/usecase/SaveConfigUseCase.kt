/*
 * Saves a Config through the repository on the IO dispatcher.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveConfigUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(config: Config): Result<*> {
        // withContext is called directly, not through the helper, so anything saveConfig throws is
        // rethrown to the caller.
        return withContext(Dispatchers.IO) {
            wiaTagRepository.saveConfig(config)
        }
    }
}
