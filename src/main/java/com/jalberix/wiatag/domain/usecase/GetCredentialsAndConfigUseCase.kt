/*
 * Reads the credentials and the config together from the repository on the IO dispatcher, and
 * turns a half-filled pair or any exception into null.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.domain.model.Credentials
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class GetCredentialsAndConfigUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    /** Null when no unit is logged in or the settings can't be read. */
    suspend operator fun invoke(): Pair<Credentials, Config>? = withContext(Dispatchers.IO) {
        try {
            val (credentials, config) = wiaTagRepository.getCredentialsAndConfig()
            // One null half makes the whole result null, so callers never receive half a pair.
            if (credentials != null && config != null) Pair(credentials, config) else null
        } catch (e: Exception) {
            null
        }
    }
}
