/*
 * The NavDirections that leave the login screen (Safe Args' output, written by hand in the form of
 * MainFragmentDirections): none of these actions takes arguments.
 */
package com.jalberix.wiatag.presentation.screens.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.R

class LoginFragmentDirections private constructor() {
    companion object {
        fun actionLoginFragmentToMainFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_login_fragment_to_main_fragment)

        fun actionLoginFragmentToOauthFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_login_fragment_to_oauth_fragment)

        fun actionLoginFragmentToOauthLocalFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_login_fragment_to_oauth_local_fragment)

        fun actionLoginFragmentToQrFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_login_fragment_to_qr_fragment)
    }
}
