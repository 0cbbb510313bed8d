/*
 * The NavDirections that leave the account login screens (Safe Args' output, written by hand in
 * the form of MainFragmentDirections). The local-server screen declares the same action id.
 */
package com.jalberix.wiatag.presentation.screens.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.R

class OAuthFragmentDirections private constructor() {
    companion object {
        fun actionOauthFragmentToFragmentUnitList(): NavDirections =
            ActionOnlyNavDirections(R.id.action_oauth_fragment_to_fragment_unit_list)
    }
}
