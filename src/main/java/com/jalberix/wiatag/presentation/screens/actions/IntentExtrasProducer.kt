/*
 * Supplies creation extras for an activity-scoped view model. It returns the given producer's
 * non-null result, and otherwise falls back to the host activity's defaults.
 */
package com.jalberix.wiatag.presentation.screens.actions

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class IntentExtrasProducer(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras =
        if (extrasProducer != null) {
            // requireActivity throws if the fragment is not attached, so invoke is valid only
            // after attachment.
            extrasProducer.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
        } else fragment.requireActivity().defaultViewModelCreationExtras
}
