/*
 * Returns the host activity's default view model factory; requireActivity throws if the fragment
 * is unattached.
 */
package com.jalberix.wiatag.presentation.screens.actions

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class IntentFactoryProducer(
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
