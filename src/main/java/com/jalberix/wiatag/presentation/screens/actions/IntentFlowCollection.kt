/*
 * Suspends and forwards each intent from mainViewModel.intentFlow to the fragment's NFC handler.
 */
package com.jalberix.wiatag.presentation.screens.actions

internal suspend fun BaseActionsFragment.collectIntentFlow() {
    mainViewModel.intentFlow.collect(NfcIntentCollector(this))
}
