/*
 * Hands a whole list of widget models to the repository's setWidgets through tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import javax.inject.Inject

class SetWidgetsUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    /**
     * The list is passed as given, and the returned Result comes straight from
     * tryOnIOWithException.
     */
    suspend operator fun invoke(widgets: List<WidgetModel>): Result<*> = tryOnIOWithException {
        wiaTagRepository.setWidgets(widgets)
    }


}
