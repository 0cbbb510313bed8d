/*
 * Stores a batch of MessageEntity rows through the repository. The write runs on the IO
 * dispatcher, and the repository's Result is returned unchanged.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveLocationsUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(messages: List<MessageEntity>): Result<*> {
        // No wrapping helper is used, so an exception from saveMessages is rethrown by withContext
        // to the caller.
        return withContext(Dispatchers.IO) {
            wiaTagRepository.saveMessages(messages)
        }
    }
}
