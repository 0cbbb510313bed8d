/*
 * Returns the host activity's store, so the same view model lives across its fragments.
 */
package com.jalberix.wiatag.presentation.screens.actions

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class MainStoreProducer(
    private val fragment: Fragment
) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
