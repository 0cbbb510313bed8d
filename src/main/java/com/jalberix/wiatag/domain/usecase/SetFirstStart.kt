/*
 * Calls the repository's setFirstStart synchronously on the caller's thread, with no Result
 * wrapping.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import javax.inject.Inject

class SetFirstStart @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    operator fun invoke() {
        wiaTagRepository.setFirstStart()
    }

}
