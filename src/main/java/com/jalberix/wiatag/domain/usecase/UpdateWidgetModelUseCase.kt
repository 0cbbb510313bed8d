/*
 * Updates one widget model in the repository through tryOnIOWithException and returns that
 * helper's Result.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import javax.inject.Inject

class UpdateWidgetModelUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    /**
     * Matching the widget to stored data is left entirely to updateWidget.
     */
    suspend operator fun invoke(widget: WidgetModel): Result<*> = tryOnIOWithException {
        wiaTagRepository.updateWidget(widget)
    }


}
