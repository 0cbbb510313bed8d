/*
 * Sends logs for the range given by from and to through the repository, wrapped in
 * tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException

import javax.inject.Inject

class SendLogsUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {

    /**
     * from and to go through unchecked, so their order is not validated here.
     */
    suspend operator fun invoke(from: Long, to: Long) = tryOnIOWithException { wiaTagRepository.sendLogs(from, to) }
}
