/*
 * The NavDirections that leave the unit list (Safe Args' output, written by hand in the form of
 * MainFragmentDirections).
 */
package com.jalberix.wiatag.presentation.screens.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.R

class UnitListFragmentDirections private constructor() {
    companion object {
        fun actionFragmentUnitListToMainFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_fragment_unit_list_to_main_fragment)

        fun actionFragmentUnitListToCreateFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_fragment_unit_list_to_create_fragment)
    }
}
