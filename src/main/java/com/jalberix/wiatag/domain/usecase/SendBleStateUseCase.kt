/*
 * Sends a BLE state event, with an optional location, through the repository inside
 * tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendBleStateUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    /**
     * A null location is passed to the repository as it is; nothing here supplies or requires one.
     */
    suspend operator fun invoke(location: Location?): Result<*> = tryOnIOWithException {
        wiaTagRepository.sendBleStateEvent(location)
    }
}
