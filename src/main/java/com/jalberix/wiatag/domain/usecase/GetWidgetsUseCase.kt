/*
 * Loads the widget list for the main screen's WidgetModel type from the repository. The call goes
 * through tryOnIOWithException, and the Result it yields is returned to the caller unchanged.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import javax.inject.Inject

class GetWidgetsUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(): Result<List<WidgetModel>> = tryOnIOWithException {
        wiaTagRepository.getWidgets()
    }
}
