package com.jalberix.wiatag.domain.usecase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class GetErrorAndMessagesCountUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    /** The last sending error ("" for none) and the number of messages waiting to be sent. */
    suspend operator fun invoke(): Pair<String, Long> = withContext(Dispatchers.IO) {
        Pair(wiaTagRepository.getLastError() ?: "", wiaTagRepository.getMessagesCount())
    }
}
