/*
 * Hands each emitted intent to the fragment's handleNfcIntent, one at a time and in emission
 * order.
 */
package com.jalberix.wiatag.presentation.screens.actions

import android.content.Intent
import kotlinx.coroutines.flow.FlowCollector

internal class NfcIntentCollector(
    private val fragment: BaseActionsFragment
) : FlowCollector<Intent> {
    override suspend fun emit(value: Intent) {
        fragment.handleNfcIntent(value)
    }
}
