/*
 * Asks the repository whether this is the first start. The check does not suspend, so it runs on
 * the caller's thread.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import javax.inject.Inject

class IsFirstStart @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    operator fun invoke(): Boolean {
        return wiaTagRepository.isFirstStart()
    }
}
