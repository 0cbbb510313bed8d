/*
 * The NavDirections that leave the create-unit screen (Safe Args' output, written by hand in the
 * form of MainFragmentDirections).
 */
package com.jalberix.wiatag.presentation.screens.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.R

class CreateAndLoginFragmentDirections private constructor() {
    companion object {
        fun actionFragmentCreateAndLoginToMainFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_fragment_create_and_login_to_main_fragment)
    }
}
