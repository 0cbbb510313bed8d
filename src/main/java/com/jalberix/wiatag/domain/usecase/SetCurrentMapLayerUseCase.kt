/*
 * Passes the chosen map layer number to the repository's setCurrentMapLayer, with the call run
 * inside tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SetCurrentMapLayerUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    /**
     * The layer number is not range-checked here.
     */
    suspend operator fun invoke(layer: Int) =
        tryOnIOWithException { wiaTagRepository.setCurrentMapLayer(layer) }


}
